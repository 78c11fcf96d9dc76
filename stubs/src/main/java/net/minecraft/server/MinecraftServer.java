// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer): the integrated server of one world, saved as plain JSON.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import net.minecraft.*;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    private static final class_3695 PROFILER = new class_3695() {
    };
    /** Reload listeners run after the server's own (tags, advancements) on every reload. */
    public static final List<class_3302> RELOAD_LISTENERS = new ArrayList<>();
    private final Path worldDir;
    private final class_5455 registryAccess = new class_5455();
    private final class_3283 packRepository;
    private final class_3324 playerList;
    private final class_2989 advancements = new class_2989();
    private final Set<String> disabledPacks = new LinkedHashSet<>();
    private class_3218 overworld;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        packRepository = new class_3283(worldDir.resolve("datapacks"));
        playerList = new class_3324(worldDir);
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerList;
    }

    public class_2989 method_3851() {
        return advancements;
    }

    public class_3283 method_3836() {
        return packRepository;
    }

    public class_5455 registryAccess() {
        return registryAccess;
    }

    /** Runs every reload listener over the packs of these ids; selects them when all succeed. */
    public CompletableFuture<Void> method_29439(Collection<String> selectedPacks) {
        List<class_3288> packs = packRepository.packs(selectedPacks);
        class_3300 resources = new class_3300(packs);
        List<class_3302> listeners = new ArrayList<>();
        listeners.add((barrier, manager, p1, p2, e1, e2) -> CompletableFuture.runAsync(() -> loadTags(manager), e1));
        listeners.add(advancements);
        listeners.addAll(RELOAD_LISTENERS);
        CompletableFuture<Void> future = CompletableFuture.completedFuture(null);
        // Listeners run one after another on the calling thread, each finishing before the next
        // starts, where the game runs their preparation in parallel and joins them at a barrier.
        for (class_3302 l : listeners)
            future = future.thenCompose(v -> l.method_25931(new class_3302.class_4045() {
            }, resources, PROFILER, PROFILER, Runnable::run, Runnable::run));
        return future.thenRun(() -> {
            packRepository.setSelected(packs);
            disabledPacks.addAll(packRepository.availableIds());
            disabledPacks.removeAll(packRepository.method_29210());
        });
    }

    private void loadTags(class_3300 resources) {
        registryAccess.registries.forEach((key, registry) -> bindTags(resources, "tags/" + key.location().method_12832(), registry));
    }

    /** Tag files of every pack, in order, add their values; a tag missing a value is left out. */
    private static <T> void bindTags(class_3300 resources, String dir, class_2378.Mapped<T> registry) {
        Map<class_2960, List<JsonElement>> raw = new LinkedHashMap<>();
        resources.stacks(dir, ".json").forEach((id, files) -> {
            List<JsonElement> values = new ArrayList<>();
            for (Path file : files) {
                try {
                    // A file's replace flag is ignored, so later packs always add to earlier ones;
                    // in the game replace drops the values of earlier packs.
                    readJson(file).getAsJsonObject().getAsJsonArray("values").forEach(values::add);
                } catch (RuntimeException e) {
                    LOGGER.error("Couldn't read tag list {} from {}", id, file.toUri(), e);
                }
            }
            raw.put(id, values);
        });
        Map<class_2960, List<T>> tags = new HashMap<>();
        raw.keySet().forEach(id -> resolveTag(id, raw, registry, tags, new HashSet<>()));
        tags.values().removeIf(Objects::isNull);
        registry.tags = tags;
    }

    private static <T> List<T> resolveTag(class_2960 id, Map<class_2960, List<JsonElement>> raw, class_2378.Mapped<T> registry,
                                          Map<class_2960, List<T>> done, Set<class_2960> visiting) {
        if (done.containsKey(id)) return done.get(id);
        if (!raw.containsKey(id) || !visiting.add(id)) return null;
        List<T> values = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (JsonElement e : raw.get(id)) {
            // Accepts only plain string entries; the game also reads object entries with an id and
            // a required flag.
            String ref = e.getAsString();
            List<T> found;
            try {
                class_2960 refId = class_2960.method_60654(ref.startsWith("#") ? ref.substring(1) : ref);
                found = ref.startsWith("#") ? resolveTag(refId, raw, registry, done, visiting)
                        : registry.method_10250(refId) ? List.of(registry.method_10223(refId)) : null;
            } catch (IllegalArgumentException ex) {
                found = null;
            }
            if (found != null) found.stream().filter(v -> !values.contains(v)).forEach(values::add);
            else missing.add(ref);
        }
        visiting.remove(id);
        if (!missing.isEmpty()) LOGGER.error("Couldn't load tag {} as it is missing following references: {}", id, String.join(", ", missing));
        List<T> result = missing.isEmpty() ? values : null;
        done.put(id, result);
        return result;
    }

    private void reload(Collection<String> ids) {
        try {
            method_29439(ids).join();
        } catch (CompletionException e) {
            LOGGER.error("Failed to reload data packs", e.getCause());
        }
    }

    /** File packs never seen before (neither selected nor disabled). */
    private List<String> newPacks(Collection<String> selected) {
        return packRepository.availableIds().stream().filter(id -> id.startsWith("file/") && !selected.contains(id) && !disabledPacks.contains(id)).toList();
    }

    /** Scans packs, selects the saved (or default) ones plus new folder packs, reloads, and loads structures and entities. */
    public void startServer() {
        overworld = new class_3218(this, worldDir);
        packRepository.method_14445();
        List<String> selected = new ArrayList<>(List.of("vanilla"));
        Path level = worldDir.resolve("level.json");
        if (Files.exists(level)) {
            JsonObject packs = readJson(level).getAsJsonObject().getAsJsonObject("DataPacks");
            packs.getAsJsonArray("Enabled").forEach(e -> selected.add(e.getAsString()));
            packs.getAsJsonArray("Disabled").forEach(e -> disabledPacks.add(e.getAsString()));
        }
        selected.addAll(newPacks(selected));
        reload(selected);
        class_2378<class_3195> structures = registryAccess.method_30530(class_7924.field_41246);
        Path file = worldDir.resolve("structures.json");
        if (Files.exists(file))
            for (JsonElement e : readJson(file).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                class_3195 s = structures.method_10223(class_2960.method_60654(o.get("structure").getAsString()));
                if (s != null) overworld.method_27056().starts.add(new class_3449(s, pos(o.getAsJsonArray("min")), pos(o.getAsJsonArray("max"))));
            }
        file = worldDir.resolve("entities.json");
        if (Files.exists(file))
            for (JsonElement e : readJson(file).getAsJsonArray()) {
                class_1542 entity = new class_1542(overworld, new class_2338(0, 64, 0), class_1799.EMPTY);
                entity.load((class_2487) class_2520.fromJson(e));
                if (!entity.isRemoved()) overworld.addFreshEntity(entity);
            }
    }

    private static class_2338 pos(JsonArray a) {
        return new class_2338(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt());
    }

    private static JsonArray json(class_2338 p) {
        JsonArray a = new JsonArray();
        a.add(p.x());
        a.add(p.y());
        a.add(p.z());
        return a;
    }

    /** The one local player (fixed UUID), loaded from its save if there is one, added to the player list. */
    public class_3222 placeNewPlayer() {
        class_3222 player = new class_3222(this, overworld, PLAYER_UUID);
        Path file = playerList.playerFile(PLAYER_UUID);
        if (Files.exists(file)) player.load((class_2487) class_2520.fromJson(readJson(file)));
        player.field_13987 = new class_3244(player);
        playerList.method_14571().add(player);
        return player;
    }

    public void tickServer() {
        // Ticks only the overworld; the game's server ticks every dimension and also handles
        // connections and autosaves.
        overworld.tick();
    }

    public void stopServer() {
        playerList.save();
        JsonArray entities = new JsonArray();
        overworld.entities.forEach(e -> entities.add(class_2520.toJson(e.save(new class_2487()))));
        writeJson(worldDir.resolve("entities.json"), entities);
        JsonArray structures = new JsonArray();
        for (class_3449 s : overworld.method_27056().starts) {
            JsonObject o = new JsonObject();
            o.addProperty("structure", registryAccess.method_30530(class_7924.field_41246).method_10221(s.structure()).toString());
            o.add("min", json(s.min()));
            o.add("max", json(s.max()));
            structures.add(o);
        }
        writeJson(worldDir.resolve("structures.json"), structures);
        overworld.method_17983().save();
        JsonObject packs = new JsonObject();
        packs.add("Enabled", GSON.toJsonTree(packRepository.method_29210()));
        packs.add("Disabled", GSON.toJsonTree(disabledPacks));
        JsonObject level = new JsonObject();
        level.add("DataPacks", packs);
        writeJson(worldDir.resolve("level.json"), level);
        playerList.method_14571().clear();
    }

    /** A new player object with the same UUID at the spawn point: stats and advancements stay, inventory and tags do not. */
    public class_3222 respawn(class_3222 old) {
        class_3222 player = new class_3222(this, overworld, old.method_5667());
        player.field_13987 = old.field_13987;
        player.field_13987.field_14140 = player;
        List<class_3222> players = playerList.method_14571();
        players.set(players.indexOf(old), player);
        old.discard();
        return player;
    }

    public void spawnItem(class_3222 player, String itemId, int count) {
        class_1792 item = item(itemId);
        for (int n; count > 0; count -= n) {
            n = Math.min(count, item.maxStackSize);
            class_1542 entity = new class_1542(overworld, player.method_24515(), new class_1799(item, n));
            entity.setPickUpDelay(10);
            overworld.addFreshEntity(entity);
        }
    }

    public void dropItem(class_3222 player, String itemId, int count) {
        class_1792 item = item(itemId);
        class_1661 inventory = player.method_31548();
        int have = 0;
        for (int slot : inventory.slots()) if (inventory.method_5438(slot).method_7909() == item) have += inventory.method_5438(slot).method_7947();
        if (have < count) throw new IllegalArgumentException("Not enough " + itemId + " in the inventory (" + have + ")");
        int left = count;
        for (int slot : inventory.slots()) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack.method_7909() != item || left == 0) continue;
            int n = Math.min(left, stack.method_7947());
            stack.shrink(n);
            left -= n;
            if (stack.method_7960()) inventory.method_5447(slot, class_1799.EMPTY);
        }
        for (int n; count > 0; count -= n) {
            n = Math.min(count, item.maxStackSize);
            player.method_7329(new class_1799(item, n), false, true);
        }
    }

    public void mine(class_3222 player, String blockId, int n) {
        class_2960 id = class_2960.method_60654(blockId);
        if (!class_7923.field_41175.method_10250(id) || id.method_12832().equals("air")) throw new IllegalArgumentException("Unknown block: " + blockId);
        player.awardStat(class_3468.field_15427.get(class_7923.field_41175.method_10223(id)), n);
    }

    public void craft(class_3222 player, String itemId, int n) {
        class_1792 item = item(itemId);
        player.awardStat(class_3468.field_15370.get(item), n);
    }

    public void advancement(class_3222 player, boolean grant, String id, String criterionOrNull) {
        class_8779 advancement = advancements.method_12896(class_2960.method_60654(id));
        if (advancement == null) throw new IllegalArgumentException("Unknown advancement: " + id);
        List<String> criteria = advancement.comp_1920().criteria();
        if (criterionOrNull != null && !criteria.contains(criterionOrNull))
            throw new IllegalArgumentException("Unknown criterion " + criterionOrNull + " of " + id + " (has " + String.join(", ", criteria) + ")");
        for (String c : criterionOrNull == null ? criteria : List.of(criterionOrNull)) {
            if (grant) player.method_14236().method_12878(advancement, c);
            else player.method_14236().method_12883(advancement, c);
        }
    }

    /** A structure start: a box of the given radius around the player. */
    public void placeStructure(class_3222 player, String id, int radius) {
        class_3195 structure = registryAccess.method_30530(class_7924.field_41246).method_10223(class_2960.method_60654(id));
        if (structure == null) throw new IllegalArgumentException("Unknown structure: " + id);
        if (radius < 0) throw new IllegalArgumentException("The radius must not be negative");
        class_2338 p = player.method_24515();
        overworld.method_27056().starts.add(new class_3449(structure, new class_2338(p.x() - radius, p.y() - radius, p.z() - radius),
                new class_2338(p.x() + radius, p.y() + radius, p.z() + radius)));
    }

    public void teleport(class_3222 player, int x, int y, int z) {
        player.pos = new class_2338(x, y, z);
    }

    /** Rescans the packs and reloads the selected ones plus new folder packs. */
    public void reloadPacks() {
        packRepository.method_14445();
        List<String> ids = new ArrayList<>(packRepository.method_29210());
        ids.addAll(newPacks(ids));
        reload(ids);
    }

    private static class_1792 item(String itemId) {
        class_2960 id = class_2960.method_60654(itemId);
        if (!class_7923.field_41178.method_10250(id) || id.method_12832().equals("air")) throw new IllegalArgumentException("Unknown item: " + itemId);
        return class_7923.field_41178.method_10223(id);
    }

    public static JsonElement readJson(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeJson(Path file, JsonElement json) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
