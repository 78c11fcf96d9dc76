// Stand-in for Minecraft's DimensionDataStorage (net.minecraft.world.level.storage.DimensionDataStorage): saved data in <world>/data/<name>.json.
package net.minecraft;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_26 {
    private static final Logger LOGGER = LoggerFactory.getLogger(class_26.class);
    private final Map<String, class_18> cache = new HashMap<>();
    private final Path folder;
    private final class_7225.class_7874 registries;

    public class_26(Path folder, class_7225.class_7874 registries) {
        this.folder = folder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String name) {
        class_18 data = cache.get(name);
        if (data == null) {
            Path file = folder.resolve(name + ".json");
            if (Files.exists(file)) {
                try {
                    data = type.deserializer().apply((class_2487) class_2520.fromJson(MinecraftServer.readJson(file)), registries);
                } catch (RuntimeException e) {
                    LOGGER.error("Error loading saved data: {}", name, e);
                }
            }
            if (data == null) data = type.constructor().get();
            cache.put(name, data);
        }
        return (T) data;
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            // Writes the data tag itself; Minecraft's SavedData wraps it under a data key with a
            // DataVersion, and loading here likewise expects no wrapper.
            MinecraftServer.writeJson(folder.resolve(name + ".json"), class_2520.toJson(data.method_75(new class_2487(), registries)));
            data.setClean();
        });
    }
}
