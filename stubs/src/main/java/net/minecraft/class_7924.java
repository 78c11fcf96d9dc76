// Stand-in for Minecraft's Registries (net.minecraft.core.registries.Registries): registry keys.
package net.minecraft;

/**
 * Only two of the game's many registry keys.
 */
public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> field_41254 = key("block");
    public static final class_5321<class_2378<class_3195>> field_41246 = key("worldgen/structure");

    private static <T> class_5321<class_2378<T>> key(String path) {
        return new class_5321<>(class_2960.method_60656("root"), class_2960.method_60656(path));
    }

    private class_7924() {
    }
}
