// Stand-in for Minecraft's PackType (net.minecraft.server.packs.PackType).
package net.minecraft;

public enum class_3264 {
    field_14190
}
