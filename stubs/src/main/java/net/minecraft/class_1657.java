// Stand-in for Minecraft's Player (net.minecraft.world.entity.player.Player).
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();

    protected class_1657(class_3218 level, UUID uuid) {
        super(level);
        this.uuid = uuid;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_6047() {
        return inventory.method_5438(inventory.field_7545);
    }

    @Override
    public class_1799 method_6079() {
        return inventory.method_5438(40);
    }

    public void awardStat(class_3445<?> stat, int amount) {
    }

    /** Drops the stack as a new item entity at the player (pickup delay 40) and returns it. */
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        // throwRandomly and retainOwnership are ignored, and the entity gets no motion and no
        // thrower.
        if (stack.method_7960()) return null;
        class_1542 entity = new class_1542(level, pos, stack);
        entity.setPickUpDelay(40);
        if (level != null) level.addFreshEntity(entity);
        return entity;
    }

    @Override
    protected void method_5652(class_2487 tag) {
        class_2499 items = new class_2499();
        for (int slot : inventory.slots()) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack.method_7960()) continue;
            class_2487 item = stack.save();
            // The offhand is written as Slot 40, a number that Minecraft's own inventory save does
            // not use for it.
            item.method_10569("Slot", slot);
            items.add(item);
        }
        tag.method_10566("Inventory", items);
        tag.method_10569("SelectedItemSlot", inventory.field_7545);
    }

    @Override
    protected void method_5749(class_2487 tag) {
        class_2499 items = tag.method_10554("Inventory", 10);
        for (int i = 0; i < items.size(); i++) inventory.method_5447(items.method_10602(i).method_10550("Slot"), class_1799.parse(items.method_10602(i)));
        inventory.field_7545 = tag.method_10550("SelectedItemSlot");
    }
}
