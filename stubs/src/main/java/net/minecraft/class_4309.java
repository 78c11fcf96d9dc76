// Stand-in for Minecraft's SimpleJsonResourceReloadListener (net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener).
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class class_4309 extends class_4080<Map<class_2960, JsonElement>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(class_4309.class);
    private final Gson gson;
    private final String directory;

    protected class_4309(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 manager, class_3695 profiler) {
        return method_20731(manager, profiler);
    }

    /** Reads data/<ns>/<directory>/**.json of the highest pack that has each file; a file that is not JSON is logged and left out. */
    protected Map<class_2960, JsonElement> method_20731(class_3300 manager, class_3695 profiler) {
        Map<class_2960, JsonElement> out = new LinkedHashMap<>();
        manager.listResources(directory, ".json").forEach((id, file) -> {
            try (Reader reader = Files.newBufferedReader(file)) {
                JsonReader json = new JsonReader(reader);
                json.setStrictness(Strictness.LEGACY_STRICT);
                JsonElement element = gson.getAdapter(JsonElement.class).read(json);
                if (element == null || element.isJsonNull()) throw new JsonParseException("empty file");
                out.put(id, element);
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Couldn't parse data file '{}' from '{}': {}", id, file.toUri(), e.toString());
            }
        });
        return out;
    }
}
