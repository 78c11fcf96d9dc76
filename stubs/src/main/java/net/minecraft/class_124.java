// Stand-in for Minecraft's ChatFormatting (net.minecraft.ChatFormatting).
package net.minecraft;

public enum class_124 {
    field_1065(0xFFAA00), // GOLD
    /**
     * Minecraft gives these formats a null colour, not -1.
     */
    field_1067(-1), // BOLD
    field_1073(-1), // UNDERLINE
    field_1056(-1); // ITALIC

    final int color;

    class_124(int color) {
        this.color = color;
    }
}
