// Stand-in for Minecraft's ServerStatsCounter (net.minecraft.stats.ServerStatsCounter): every change goes through method_15023.
package net.minecraft;

import com.google.gson.JsonObject;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class class_3442 {
    private final Map<class_3445<?>, Integer> values = new LinkedHashMap<>();
    private final Path file;

    public class_3442(Path file) {
        this.file = file;
        if (!Files.exists(file)) return;
        // A malformed file throws out of the constructor here; Minecraft logs the parse error and
        // starts with no stats.
        JsonObject stats = MinecraftServer.readJson(file).getAsJsonObject().getAsJsonObject("stats");
        for (class_3448<?> type : class_3468.TYPES)
            if (stats.has(type.id.toString()))
                stats.getAsJsonObject(type.id.toString()).entrySet().forEach(e -> load(type, class_2960.method_60654(e.getKey()), e.getValue().getAsInt()));
    }

    private <T> void load(class_3448<T> type, class_2960 id, int value) {
        // Ids the registry lacks are dropped silently here; Minecraft logs a warning for each.
        if (type.registry.method_10250(id)) values.put(type.get(type.registry.method_10223(id)), value);
    }

    public void method_15023(class_1657 player, class_3445<?> stat, int value) {
        values.put(stat, value);
    }

    public void increment(class_1657 player, class_3445<?> stat, int amount) {
        method_15023(player, stat, (int) Math.min((long) getValue(stat) + amount, Integer.MAX_VALUE));
    }

    public int getValue(class_3445<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public <T> int method_15024(class_3448<T> type, T value) {
        return getValue(type.get(value));
    }

    public void save() {
        JsonObject stats = new JsonObject();
        values.forEach((stat, value) -> {
            String type = stat.method_14949().id.toString();
            if (!stats.has(type)) stats.add(type, new JsonObject());
            stats.getAsJsonObject(type).addProperty(id(stat), value);
        });
        JsonObject out = new JsonObject();
        out.add("stats", stats);
        MinecraftServer.writeJson(file, out);
    }

    private static <T> String id(class_3445<T> stat) {
        return stat.method_14949().registry.method_10221(stat.value).toString();
    }
}
