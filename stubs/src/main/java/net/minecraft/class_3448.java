// Stand-in for Minecraft's StatType (net.minecraft.stats.StatType): one stat per value, made on first use.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

public class class_3448<T> {
    public final class_2960 id;
    public final class_2378<T> registry;
    private final Map<T, class_3445<T>> stats = new IdentityHashMap<>();

    public class_3448(String id, class_2378<T> registry) {
        this.id = class_2960.method_60656(id);
        this.registry = registry;
    }

    public class_3445<T> get(T value) {
        return stats.computeIfAbsent(value, v -> new class_3445<>(this, v));
    }
}
