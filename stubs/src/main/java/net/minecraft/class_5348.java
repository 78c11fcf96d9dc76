// Stand-in for Minecraft's FormattedText (net.minecraft.network.chat.FormattedText).
package net.minecraft;

public interface class_5348 {
    String getString();
}
