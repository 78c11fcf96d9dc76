// Stand-in for Minecraft's ProfilerFiller (net.minecraft.util.profiling.ProfilerFiller).
package net.minecraft;

public interface class_3695 {
}
