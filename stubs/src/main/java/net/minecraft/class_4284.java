// Stand-in for Minecraft's DataFixTypes (net.minecraft.util.datafix.DataFixTypes).
package net.minecraft;

public enum class_4284 {
}
