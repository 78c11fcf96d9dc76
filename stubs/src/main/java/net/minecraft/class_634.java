// Stand-in for Minecraft's ClientPacketListener (net.minecraft.client.multiplayer.ClientPacketListener).
package net.minecraft;

public class class_634 {
}
