// Stand-in for Minecraft's Structure (net.minecraft.world.level.levelgen.structure.Structure).
package net.minecraft;

public class class_3195 {
}
