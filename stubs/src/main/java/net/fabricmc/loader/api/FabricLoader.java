// Stand-in for Fabric Loader's FabricLoader: mods from every fabric.mod.json on the class path, game and config dirs.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.api.EnvType;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return Impl.INSTANCE;
    }

    Optional<ModContainer> getModContainer(String id);

    Path getGameDir();

    Path getConfigDir();

    EnvType getEnvironmentType();

    <T> List<T> getEntrypoints(String key, Class<T> type);

    final class Impl implements FabricLoader {
        static final Impl INSTANCE = new Impl();
        /** Set by the game start; the working directory until then. */
        public static Path gameDir = Path.of("").toAbsolutePath();
        private Map<String, JsonObject> mods;

        private synchronized Map<String, JsonObject> mods() {
            if (mods == null) {
                mods = new LinkedHashMap<>();
                try {
                    for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                        try (InputStreamReader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                            mods.put(json.get("id").getAsString(), json);
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return mods;
        }

        @Override
        public Optional<ModContainer> getModContainer(String id) {
            // Only mods with a fabric.mod.json on the class path are found, while Fabric Loader
            // also lists built-in mods such as minecraft.
            return mods().containsKey(id) ? Optional.of(() -> id) : Optional.empty();
        }

        @Override public Path getGameDir() { return gameDir; }
        @Override public Path getConfigDir() { return gameDir.resolve("config"); }
        /**
         * Always CLIENT, unlike Fabric Loader, which reports the side it launched on.
         */
        @Override public EnvType getEnvironmentType() { return EnvType.CLIENT; }

        /** Instances of the classes named under "entrypoints"/key, mod by mod, in file order. */
        @Override
        public <T> List<T> getEntrypoints(String key, Class<T> type) {
            List<T> out = new ArrayList<>();
            for (JsonObject mod : mods().values()) {
                JsonObject eps = mod.getAsJsonObject("entrypoints");
                if (eps == null || !eps.has(key)) continue;
                // Entries must be plain class names, while Fabric Loader also accepts objects with
                // "value" and "adapter" keys.
                for (JsonElement e : eps.getAsJsonArray(key)) {
                    String cls = e.getAsString();
                    try {
                        out.add(type.cast(Class.forName(cls).getDeclaredConstructor().newInstance()));
                    } catch (ReflectiveOperationException ex) {
                        throw new IllegalStateException("Cannot create entrypoint " + cls, ex);
                    }
                }
            }
            return out;
        }
    }
}
