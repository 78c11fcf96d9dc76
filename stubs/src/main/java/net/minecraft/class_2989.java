// Stand-in for Minecraft's ServerAdvancementManager (net.minecraft.server.ServerAdvancementManager): advancements of data/<ns>/advancement.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_2989 extends class_4309 {
    private static final Logger LOGGER = LoggerFactory.getLogger(class_2989.class);
    private Map<class_2960, class_8779> advancements = Map.of();

    public class_2989() {
        super(new Gson(), "advancement");
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> prepared, class_3300 manager, class_3695 profiler) {
        Map<class_2960, class_8779> loaded = new LinkedHashMap<>();
        prepared.forEach((id, json) -> {
            try {
                loaded.put(id, new class_8779(id, parse(json.getAsJsonObject())));
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading custom advancement {}: {}", id, e.getMessage());
            }
        });
        advancements = loaded;
        LOGGER.info("Loaded {} advancements", loaded.size());
    }

    private static class_161 parse(JsonObject json) {
        List<String> criteria = new ArrayList<>(json.getAsJsonObject("criteria").keySet());
        if (criteria.isEmpty()) throw new JsonSyntaxException("Advancement criteria cannot be empty");
        Optional<class_185> display = Optional.empty();
        if (json.has("display")) {
            JsonElement t = json.getAsJsonObject("display").get("title");
            // Only a plain string, a translate key (its arguments are ignored) or a text field is
            // read, where Minecraft parses the full text component; other display fields, parents
            // and rewards are not parsed.
            class_2561 title = t == null ? class_2561.method_43470("")
                    : t.isJsonPrimitive() ? class_2561.method_43470(t.getAsString())
                    : t.getAsJsonObject().has("translate") ? class_2561.method_43471(t.getAsJsonObject().get("translate").getAsString())
                    : class_2561.method_43470(class_3518.method_15253(t.getAsJsonObject(), "text", ""));
            display = Optional.of(new class_185(title));
        }
        return new class_161(display, List.copyOf(criteria));
    }

    public class_8779 method_12896(class_2960 id) {
        return advancements.get(id);
    }
}
