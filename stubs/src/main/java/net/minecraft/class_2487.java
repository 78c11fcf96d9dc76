// Stand-in for Minecraft's CompoundTag (net.minecraft.nbt.CompoundTag).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    final Map<String, class_2520> tags = new LinkedHashMap<>();

    public int typeId() {
        return 10;
    }

    public class_2520 get(String key) {
        return tags.get(key);
    }

    public class_2520 method_10566(String key, class_2520 value) {
        return tags.put(key, value);
    }

    public void method_10569(String key, int value) {
        tags.put(key, new Num(3, value));
    }

    public void method_10544(String key, long value) {
        tags.put(key, new Num(4, value));
    }

    public void method_10582(String key, String value) {
        tags.put(key, class_2519.method_23256(value));
    }

    /** Type 99 matches any number, as in Minecraft. */
    public boolean method_10573(String key, int type) {
        class_2520 t = tags.get(key);
        return t != null && (t.typeId() == type || type == 99 && t instanceof Num);
    }

    public int method_10550(String key) {
        return tags.get(key) instanceof Num n ? (int) n.value() : 0;
    }

    public long method_10537(String key) {
        return tags.get(key) instanceof Num n ? n.value() : 0L;
    }

    public String method_10558(String key) {
        return tags.get(key) instanceof class_2519 s ? s.value() : "";
    }

    public class_2487 method_10562(String key) {
        return tags.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_10554(String key, int elementType) {
        return tags.get(key) instanceof class_2499 l && (l.isEmpty() || l.elementType() == elementType) ? l : new class_2499();
    }

    public Set<String> method_10541() {
        return tags.keySet();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Gives the typed JSON of the tag, where Minecraft's CompoundTag.toString gives SNBT text.
        return class_2520.toJson(this).toString();
    }
}
