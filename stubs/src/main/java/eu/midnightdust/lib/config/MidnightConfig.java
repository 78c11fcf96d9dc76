// Stand-in for MidnightLib's MidnightConfig: @Entry static fields kept in <config dir>/<modid>.json.
package eu.midnightdust.lib.config;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;

public abstract class MidnightConfig {
    private static final Map<String, Class<?>> CONFIGS = new LinkedHashMap<>();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Entry {
        /**
         * Only min exists here, unlike MidnightLib's Entry, which also has max and other elements.
         */
        double min() default Double.NEGATIVE_INFINITY;
    }

    /** Reads the file into the entries (keeping defaults for what is missing or unreadable), then writes it back. */
    public static void init(String modid, Class<?> config) {
        CONFIGS.put(modid, config);
        Path file = file(modid);
        if (Files.exists(file)) {
            try {
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                for (Field f : entries(config)) {
                    JsonElement v = json.get(f.getName());
                    if (v == null || !v.isJsonPrimitive()) continue;
                    try {
                        put(f, parse(f, v.getAsString()));
                    } catch (IllegalArgumentException e) {
                        System.err.println("[MidnightConfig] " + modid + ": ignoring " + f.getName() + ": " + e.getMessage());
                    }
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("[MidnightConfig] " + modid + ": cannot read " + file + ": " + e);
            }
        }
        write(modid);
    }

    /** Sets one entry (of any registered config) from text and saves its file, as the config screen does. */
    public static String set(String field, String value) {
        for (Map.Entry<String, Class<?>> c : CONFIGS.entrySet()) {
            for (Field f : entries(c.getValue())) {
                if (!f.getName().equals(field)) continue;
                put(f, parse(f, value));
                write(c.getKey());
                return c.getKey() + "." + field + " = " + get(f);
            }
        }
        throw new IllegalArgumentException("No config entry named " + field);
    }

    public static void write(String modid) {
        JsonObject json = new JsonObject();
        for (Field f : entries(CONFIGS.get(modid))) {
            Object v = get(f);
            if (v instanceof Boolean b) json.addProperty(f.getName(), b);
            else json.addProperty(f.getName(), (Number) v);
        }
        try {
            Path file = file(modid);
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path file(String modid) {
        return FabricLoader.getInstance().getConfigDir().resolve(modid + ".json");
    }

    private static java.util.List<Field> entries(Class<?> config) {
        java.util.List<Field> out = new java.util.ArrayList<>();
        for (Field f : config.getFields())
            if (f.isAnnotationPresent(Entry.class) && Modifier.isStatic(f.getModifiers())) out.add(f);
        return out;
    }

    private static Object get(Field f) {
        try {
            return f.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(Field f, Object v) {
        try {
            f.set(null, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The entries here are booleans and ints (an int is held to the entry's min). */
    private static Object parse(Field f, String s) {
        // Only boolean and int fields parse here, unlike MidnightLib, which also handles strings,
        // floats, doubles and enums.
        if (f.getType() == boolean.class) {
            if (!s.equalsIgnoreCase("true") && !s.equalsIgnoreCase("false")) throw new IllegalArgumentException("not true or false: " + s);
            return Boolean.parseBoolean(s);
        }
        try {
            return (int) Math.max(f.getAnnotation(Entry.class).min(), Integer.parseInt(s));
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("not a whole number: " + s);
        }
    }
}
