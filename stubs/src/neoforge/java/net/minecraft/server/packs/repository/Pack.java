// Stand-in for Minecraft's Pack (net.minecraft.server.packs.repository.Pack): only where a pack goes in the list.
package net.minecraft.server.packs.repository;

public class Pack {
    public enum Position { TOP, BOTTOM }
}
