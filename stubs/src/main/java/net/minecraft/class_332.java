// Stand-in for Minecraft's GuiGraphics (net.minecraft.client.gui.GuiGraphics): records each draw call of a frame as one line.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_332 {
    private static final Map<String, Boolean> FOUND = new HashMap<>();
    public final List<String> calls = new ArrayList<>();
    private final class_4587 pose = new class_4587();

    private int x(int x) {
        return x + (int) pose.x;
    }

    private int y(int y) {
        return y + (int) pose.y;
    }

    /**
     * u, v, texW and texH are ignored, so the record holds only where and how large the texture is
     * drawn, not which part of it.
     */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        texture(texture, texture.method_12832(), x, y, w, h);
    }

    public void method_52706(class_2960 sprite, int x, int y, int w, int h) {
        texture(sprite, "textures/gui/sprites/" + sprite.method_12832() + ".png", x, y, w, h);
    }

    private void texture(class_2960 id, String path, int x, int y, int w, int h) {
        boolean found = FOUND.computeIfAbsent("assets/" + id.getNamespace() + "/" + path,
                r -> class_332.class.getClassLoader().getResource(r) != null);
        calls.add("texture " + id + " " + x(x) + " " + y(y) + " " + w + " " + h + (found ? "" : " MISSING"));
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51430(font, text.method_30937(), x, y, color, shadow);
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        // Section-sign codes are stripped rather than applied, so colour or bold set by them never
        // reaches the record.
        return method_51430(font, class_5250.seq(text.replaceAll("§.", ""), class_2583.EMPTY), x, y, color, shadow);
    }

    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        StringBuilder s = new StringBuilder();
        int[] c = {color, 0, 0}; // colour, width, alt font
        text.accept((i, style, cp) -> {
            s.appendCodePoint(cp);
            if (style.color != null) c[0] = color & 0xFF000000 | style.color;
            c[1] += class_327.charWidth(style);
            c[2] |= style.alt() ? 1 : 0;
            return true;
        });
        calls.add(String.format("text x=%d y=%d color=%08x font=%s \"%s\"", x(x), y(y), c[0], c[2] == 1 ? "alt" : "default", s));
        return x + c[1];
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        calls.add(String.format("fill %d %d %d %d color=%08x", x(x1), y(y1), x(x2), y(y2), color));
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        calls.add("scissor " + x1 + " " + y1 + " " + x2 + " " + y2);
    }

    public void method_44380() {
        calls.add("scissor off");
    }

    public class_4587 method_51448() {
        return pose;
    }

    /**
     * Does nothing here, since each call is recorded at once.
     */
    public void method_51452() {
    }
}
