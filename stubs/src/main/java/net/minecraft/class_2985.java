// Stand-in for Minecraft's PlayerAdvancements (net.minecraft.server.PlayerAdvancements): one player's done criteria.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.server.MinecraftServer;

public class class_2985 {
    /** Called when an advancement with a display becomes done. */
    public static Consumer<class_8779> DISPLAY_DONE;
    private class_3222 field_13391;
    private final Path file;
    private final Map<class_2960, Set<String>> done = new LinkedHashMap<>();

    public class_2985(Path file) {
        this.file = file;
        if (Files.exists(file))
            MinecraftServer.readJson(file).getAsJsonObject().entrySet().forEach(e -> {
                Set<String> criteria = new LinkedHashSet<>();
                e.getValue().getAsJsonObject().getAsJsonArray("criteria").forEach(c -> criteria.add(c.getAsString()));
                done.put(class_2960.method_60654(e.getKey()), criteria);
            });
    }

    public void setPlayer(class_3222 player) {
        field_13391 = player;
    }

    public class_167 method_12882(class_8779 advancement) {
        return new class_167(advancement.comp_1920().criteria(), done.computeIfAbsent(advancement.id(), k -> new LinkedHashSet<>()));
    }

    public boolean method_12878(class_8779 advancement, String criterion) {
        class_167 progress = method_12882(advancement);
        boolean wasDone = progress.method_740();
        boolean changed = progress.grant(criterion);
        // Unlike Minecraft, no rewards are granted and nothing is announced in chat; only the
        // DISPLAY_DONE hook runs.
        if (changed && !wasDone && progress.method_740() && advancement.comp_1920().comp_1913().isPresent() && DISPLAY_DONE != null)
            DISPLAY_DONE.accept(advancement);
        return changed;
    }

    public boolean method_12883(class_8779 advancement, String criterion) {
        return method_12882(advancement).revoke(criterion);
    }

    public void save() {
        JsonObject out = new JsonObject();
        done.forEach((id, criteria) -> {
            if (criteria.isEmpty()) return;
            JsonArray list = new JsonArray();
            criteria.forEach(list::add);
            JsonObject o = new JsonObject();
            // Only criterion names are stored, where Minecraft's advancement file maps each
            // criterion to the time it was obtained and records a done flag.
            o.add("criteria", list);
            out.add(id.toString(), o);
        });
        MinecraftServer.writeJson(file, out);
    }
}
