// Stand-in for Minecraft's GsonHelper (net.minecraft.util.GsonHelper).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class class_3518 {
    private class_3518() {
    }

    public static String method_15253(JsonObject object, String key, String fallback) {
        if (!object.has(key)) return fallback;
        JsonElement e = object.get(key);
        if (e.isJsonPrimitive()) return e.getAsString();
        throw new JsonSyntaxException("Expected " + key + " to be a string, was " + (e.isJsonNull() ? "null" : e.isJsonArray() ? "an array" : "an object"));
    }
}
