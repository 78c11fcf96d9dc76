// Stand-in for Minecraft's ServerLevel (net.minecraft.server.level.ServerLevel): the overworld with its item entities and structures.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public final MinecraftServer server;
    public final List<class_1297> entities = new ArrayList<>();
    private final class_26 dataStorage;
    private final class_3215 chunkSource = new class_3215(this);
    private final class_5138 structureManager;

    public class_3218(MinecraftServer server, Path worldDir) {
        super(OVERWORLD);
        this.server = server;
        dataStorage = new class_26(worldDir.resolve("data"), server.registryAccess());
        structureManager = new class_5138(server.registryAccess());
    }

    public class_26 method_17983() {
        return dataStorage;
    }

    public class_3215 method_14178() {
        return chunkSource;
    }

    public class_5138 method_27056() {
        return structureManager;
    }

    public class_5455 method_30349() {
        return server.registryAccess();
    }

    public void addFreshEntity(class_1297 entity) {
        entity.level = this;
        entities.add(entity);
    }

    /** One tick: entities tick (age, pickup delay, merging), then players pick up the items they touch. */
    public void tick() {
        for (class_1297 e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
        for (class_3222 player : server.method_3760().method_14571()) {
            player.tick();
            for (class_1297 e : List.copyOf(entities)) {
                class_2338 a = e.pos, b = player.pos;
                // Compares whole block positions, where Minecraft's players pick up items touching
                // their bounding box grown by one block sideways and half a block vertically.
                if (!e.isRemoved() && Math.abs(a.x() - b.x()) <= 1 && Math.abs(a.z() - b.z()) <= 1 && a.y() - b.y() >= -1 && a.y() - b.y() <= 2)
                    e.method_5694(player);
            }
        }
        entities.removeIf(class_1297::isRemoved);
    }
}
