// Stand-in for Minecraft's RenderSystem (com.mojang.blaze3d.systems.RenderSystem); nothing is rendered, so these do nothing.
package com.mojang.blaze3d.systems;

import net.minecraft.class_2960;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
    }
}
