// Stand-in for Minecraft's LevelChunk (net.minecraft.world.level.chunk.LevelChunk).
package net.minecraft;

public class class_2818 {
}
