// Stand-in for Minecraft's MutableComponent (net.minecraft.network.chat.MutableComponent): literal or translated text with one style.
package net.minecraft;

import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    /**
     * Only plain %s is filled here; Minecraft also reads numbered %1$s forms and %% for a percent
     * sign.
     */
    private static final Pattern ARG = Pattern.compile("%s");
    private final String text; // the literal text, or the translation key when args is not null
    private final Object[] args;
    private class_2583 style = class_2583.EMPTY;

    class_5250(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.apply(formatting);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> op) {
        style = op.apply(style);
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public String getString() {
        if (args == null) return text;
        Matcher m = ARG.matcher(class_2477.method_10517().get(text));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            if (next >= args.length) return text;
            Object arg = args[next++];
            m.appendReplacement(out, Matcher.quoteReplacement(arg instanceof class_5348 c ? c.getString() : String.valueOf(arg)));
        }
        return m.appendTail(out).toString();
    }

    public static class_5481 seq(String s, class_2583 style) {
        return sink -> {
            // Each UTF-16 char reaches the sink alone, so a surrogate pair arrives as two values;
            // Minecraft passes whole code points.
            for (int i = 0; i < s.length(); i++) if (!sink.accept(i, style, s.charAt(i))) return false;
            return true;
        };
    }
}
