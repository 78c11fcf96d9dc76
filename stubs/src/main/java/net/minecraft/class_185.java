// Stand-in for Minecraft's DisplayInfo (net.minecraft.advancements.DisplayInfo).
package net.minecraft;

public record class_185(class_2561 title) {
}
