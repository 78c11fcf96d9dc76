// Stand-in for Minecraft's Tag (net.minecraft.nbt.Tag), saved as typed JSON: {"int": 1}, {"long": 2}, {"string": "a"}, {"list": [...]}, {"compound": {...}}.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.Map;

public interface class_2520 {
    int typeId();

    /** An int (type 3) or long (type 4) tag. */
    record Num(int typeId, long value) implements class_2520 {
    }

    static JsonObject toJson(class_2520 tag) {
        JsonObject o = new JsonObject();
        if (tag instanceof Num n) o.addProperty(n.typeId() == 3 ? "int" : "long", n.value());
        else if (tag instanceof class_2519 s) o.addProperty("string", s.value());
        else if (tag instanceof class_2499 l) {
            JsonArray a = new JsonArray();
            l.forEach(e -> a.add(toJson(e)));
            o.add("list", a);
        } else {
            JsonObject c = new JsonObject();
            ((class_2487) tag).tags.forEach((k, v) -> c.add(k, toJson(v)));
            o.add("compound", c);
        }
        return o;
    }

    static class_2520 fromJson(JsonElement json) {
        Map.Entry<String, JsonElement> e = json.getAsJsonObject().entrySet().iterator().next();
        JsonElement v = e.getValue();
        switch (e.getKey()) {
            case "int": return new Num(3, v.getAsInt());
            case "long": return new Num(4, v.getAsLong());
            case "string": return class_2519.method_23256(v.getAsString());
            case "list":
                class_2499 l = new class_2499();
                v.getAsJsonArray().forEach(x -> l.add(fromJson(x)));
                return l;
            case "compound":
                class_2487 c = new class_2487();
                v.getAsJsonObject().entrySet().forEach(x -> c.method_10566(x.getKey(), fromJson(x.getValue())));
                return c;
            default: throw new JsonParseException("Unknown tag type " + e.getKey());
        }
    }
}
