// Stand-in for Minecraft's RegistryAccess (net.minecraft.core.RegistryAccess): blocks and the world's structures.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only the block and structure registries, where the game's holds every registry; looking up
 * any other key throws.
 */
public class class_5455 implements class_7225.class_7874 {
    public final Map<class_5321<?>, class_2378.Mapped<?>> registries = new LinkedHashMap<>();

    public class_5455() {
        registries.put(class_7924.field_41254, class_7923.field_41175);
        class_2378.Mapped<class_3195> structures = new class_2378.Mapped<>(null);
        // Only these seven structures exist, with no data behind them, where the game loads
        // structures from data packs.
        for (String s : "village_plains desert_pyramid mineshaft stronghold ancient_city igloo shipwreck".split(" ")) structures.add(s, new class_3195());
        registries.put(class_7924.field_41246, structures);
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<E> registry = (class_2378<E>) registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return registry;
    }
}
