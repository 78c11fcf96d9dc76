// Stand-in for Minecraft's DeltaTracker (net.minecraft.client.DeltaTracker).
package net.minecraft;

public interface class_9779 {
    float method_60637(boolean ignoreFreeze);
}
