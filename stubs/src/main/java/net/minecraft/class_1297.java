// Stand-in for Minecraft's Entity (net.minecraft.world.entity.Entity): an entity on a block position.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    public class_3218 level;
    public class_2338 pos = new class_2338(0, 64, 0);
    public int field_6012;
    protected UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new LinkedHashSet<>();
    private boolean removed;

    protected class_1297(class_3218 level) {
        this.level = level;
    }

    public MinecraftServer method_5682() {
        return level == null ? null : level.server;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2338 method_24515() {
        return pos;
    }

    public Set<String> method_5752() {
        return tags;
    }

    public boolean method_5780(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    /**
     * Only prints the id, and nothing is played to nearby players, unlike Entity.playSound.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.id());
    }

    public void tick() {
        field_6012++;
    }

    public void method_5694(class_1657 player) {
    }

    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Pos is saved as int tags and UUID as a string, not as Minecraft's list of doubles and int
     * array.
     */
    public class_2487 save(class_2487 tag) {
        class_2499 p = new class_2499();
        for (int v : new int[] {pos.x(), pos.y(), pos.z()}) p.add(new class_2520.Num(3, v));
        tag.method_10566("Pos", p);
        tag.method_10582("UUID", uuid.toString());
        class_2499 t = new class_2499();
        tags.forEach(s -> t.add(class_2519.method_23256(s)));
        if (!t.isEmpty()) tag.method_10566("Tags", t);
        method_5652(tag);
        return tag;
    }

    public void load(class_2487 tag) {
        class_2499 p = tag.method_10554("Pos", 3);
        if (p.size() == 3) pos = new class_2338(num(p, 0), num(p, 1), num(p, 2));
        if (tag.method_10573("UUID", 8)) uuid = UUID.fromString(tag.method_10558("UUID"));
        class_2499 t = tag.method_10554("Tags", 8);
        for (int i = 0; i < t.size(); i++) tags.add(t.method_10608(i));
        method_5749(tag);
    }

    private static int num(class_2499 list, int i) {
        return (int) ((class_2520.Num) list.get(i)).value();
    }

    protected abstract void method_5652(class_2487 tag);

    protected abstract void method_5749(class_2487 tag);
}
