// Stand-in for Minecraft's Font (net.minecraft.client.gui.Font): fixed width, 6 px a character, 7 when bold.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    /**
     * Every character is 6 px wide, 7 when bold, in this stub; Minecraft's Font takes each glyph's
     * own width from its font, adding 1 for bold.
     */
    public static int charWidth(class_2583 style) {
        return style.bold ? 7 : 6;
    }

    private static class_2583 style(class_5348 text) {
        return text instanceof class_2561 c ? c.method_10866() : class_2583.EMPTY;
    }

    public int method_27525(class_5348 text) {
        return text.getString().length() * charWidth(style(text));
    }

    public List<class_5481> method_1728(class_5348 text, int width) {
        class_2583 style = style(text);
        int max = Math.max(1, width / charWidth(style));
        List<class_5481> lines = new ArrayList<>();
        String s = text.getString();
        if (s.isEmpty()) return lines;
        for (String rest : s.split("\n", -1)) {
            while (rest.length() > max) {
                int cut = rest.lastIndexOf(' ', max);
                lines.add(class_5250.seq(rest.substring(0, cut > 0 ? cut : max), style));
                rest = rest.substring(cut > 0 ? cut + 1 : max);
            }
            lines.add(class_5250.seq(rest, style));
        }
        return lines;
    }

    public class_5348 method_1714(class_5348 text, int width) {
        String s = text.getString();
        return class_2561.method_43470(s.substring(0, Math.min(s.length(), width / charWidth(style(text))))).method_10862(style(text));
    }
}
