// Stand-in for Minecraft's Options (net.minecraft.client.Options).
package net.minecraft;

public class class_315 {
    public boolean field_1842; // hideGui
}
