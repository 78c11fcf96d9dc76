// Stand-in for Minecraft's PoseStack (com.mojang.blaze3d.vertex.PoseStack): a stack of translations.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Only translations here; Minecraft's PoseStack keeps full matrices with scale and rotation.
 */
public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();
    public float x, y, z;

    public void method_22903() {
        stack.push(new float[] {x, y, z});
    }

    public void method_46416(float dx, float dy, float dz) {
        x += dx;
        y += dy;
        z += dz;
    }

    public void method_22909() {
        float[] p = stack.pop();
        x = p[0];
        y = p[1];
        z = p[2];
    }
}
