// Stand-in for Minecraft's ServerChunkCache (net.minecraft.server.level.ServerChunkCache): chunks within 8 of a player are loaded.
package net.minecraft;

public class class_3215 {
    private final class_3218 level;

    public class_3215(class_3218 level) {
        this.level = level;
    }

    public class_2818 method_21730(int x, int z) {
        for (class_3222 p : level.server.method_3760().method_14571()) {
            class_1923 c = new class_1923(p.method_24515());
            if (p.level == level && Math.abs(c.field_9181 - x) <= 8 && Math.abs(c.field_9180 - z) <= 8) return new class_2818();
        }
        return null;
    }
}
