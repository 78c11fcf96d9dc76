// Stand-in for Minecraft's PlayerList (net.minecraft.server.players.PlayerList): the players, and the stats and advancements kept per UUID.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final Path worldDir;
    private final List<class_3222> players = new ArrayList<>();
    private final Map<UUID, class_3442> stats = new HashMap<>();
    private final Map<UUID, class_2985> advancements = new HashMap<>();

    public class_3324(Path worldDir) {
        this.worldDir = worldDir;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3442 stats(UUID id) {
        return stats.computeIfAbsent(id, k -> new class_3442(worldDir.resolve("stats/" + k + ".json")));
    }

    public class_2985 advancements(class_3222 player) {
        class_2985 a = advancements.computeIfAbsent(player.method_5667(), k -> new class_2985(worldDir.resolve("advancements/" + k + ".json")));
        a.setPlayer(player);
        return a;
    }

    public Path playerFile(UUID id) {
        // Player data goes to JSON in this stub; Minecraft writes playerdata/<uuid>.dat as
        // compressed NBT.
        return worldDir.resolve("playerdata/" + id + ".json");
    }

    public void save() {
        players.forEach(p -> MinecraftServer.writeJson(playerFile(p.method_5667()), class_2520.toJson(p.save(new class_2487()))));
        stats.values().forEach(class_3442::save);
        advancements.values().forEach(class_2985::save);
    }
}
