// Stand-in for Minecraft's Item (net.minecraft.world.item.Item).
package net.minecraft;

public class class_1792 {
    private final class_2960 id;
    public final int maxStackSize;

    public class_1792(class_2960 id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    public class_2561 method_7848() {
        return class_2561.method_43471("item." + id.getNamespace() + "." + id.method_12832());
    }
}
