// Stand-in for Minecraft's LivingEntity (net.minecraft.world.entity.LivingEntity).
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    protected class_1309(class_3218 level) {
        super(level);
    }

    /**
     * Abstract here, while LivingEntity reads it from its equipment.
     */
    public abstract class_1799 method_6047();

    public abstract class_1799 method_6079();
}
