// Stand-in for Minecraft's Block (net.minecraft.world.level.block.Block).
package net.minecraft;

public class class_2248 {
    private final class_2960 id;

    public class_2248(class_2960 id) {
        this.id = id;
    }

    public class_5250 method_9518() {
        // A slash in the path stays a slash here, while Minecraft turns it into a dot.
        return class_2561.method_43471("block." + id.getNamespace() + "." + id.method_12832());
    }
}
