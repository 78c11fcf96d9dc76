// Stand-in for Minecraft's FormattedCharSink (net.minecraft.util.FormattedCharSink).
package net.minecraft;

@FunctionalInterface
public interface class_5224 {
    boolean accept(int index, class_2583 style, int codePoint);
}
