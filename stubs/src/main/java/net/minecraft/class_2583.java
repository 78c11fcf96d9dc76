// Stand-in for Minecraft's Style (net.minecraft.network.chat.Style): colour, bold, italic, underline and font.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 EMPTY = new class_2583(null, false, false, false, null);

    public final Integer color;
    final boolean bold, italic, underline;
    final class_2960 font;

    private class_2583(Integer color, boolean bold, boolean italic, boolean underline, class_2960 font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.font = font;
    }

    public class_2583 method_27704(class_2960 font) {
        return new class_2583(color, bold, italic, underline, font);
    }

    public class_2583 apply(class_124 f) {
        return new class_2583(f.color >= 0 ? Integer.valueOf(f.color) : color, bold || f == class_124.field_1067,
                italic || f == class_124.field_1056, underline || f == class_124.field_1073, font);
    }

    public boolean alt() {
        return class_310.field_1749.equals(font);
    }
}
