// Stand-in for Minecraft's Stat (net.minecraft.stats.Stat).
package net.minecraft;

public class class_3445<T> {
    private final class_3448<T> type;
    public final T value;

    class_3445(class_3448<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    public class_3448<T> method_14949() {
        return type;
    }
}
