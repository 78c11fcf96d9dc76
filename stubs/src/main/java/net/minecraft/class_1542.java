// Stand-in for Minecraft's ItemEntity (net.minecraft.world.entity.item.ItemEntity).
package net.minecraft;

public class class_1542 extends class_1297 {
    private int age;
    private int pickupDelay;
    private class_1799 item = class_1799.EMPTY;

    public class_1542(class_3218 level, class_2338 pos, class_1799 stack) {
        super(level);
        this.pos = pos;
        item = stack;
    }

    private class_1542(class_1542 other) {
        super(other.level);
        item = other.item.copy();
        pos = other.pos;
        age = other.age;
    }

    public class_1799 method_6983() {
        return item;
    }

    public void setItem(class_1799 stack) {
        item = stack;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    @Override
    public void tick() {
        if (item.method_7960()) {
            discard();
            return;
        }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        // Merges on every tick with items on the exact same block position, while ItemEntity
        // searches a small box and only every few ticks.
        if (isMergable()) mergeWithNeighbours();
        if (age != -32768) age++;
        if (age >= 6000) discard();
    }

    private void mergeWithNeighbours() {
        for (class_1297 e : level.entities) {
            if (e != this && e instanceof class_1542 other && !other.isRemoved() && other.pos.equals(pos) && other.isMergable()) {
                tryToMerge(other);
                if (isRemoved()) break;
            }
        }
    }

    private boolean isMergable() {
        return !isRemoved() && pickupDelay != 32767 && age != -32768 && age < 6000 && item.method_7947() < item.method_7914();
    }

    private void tryToMerge(class_1542 other) {
        class_1799 a = item, b = other.item;
        // Only the item type is compared, while ItemEntity also needs equal components and the
        // same owner.
        if (a.method_7909() == b.method_7909() && a.method_7947() + b.method_7947() <= b.method_7914()) {
            if (b.method_7947() < a.method_7947()) method_18006(this, a, other, b);
            else method_18006(other, b, this, a);
        }
    }

    private static void method_18006(class_1542 target, class_1799 targetStack, class_1542 origin, class_1799 originStack) {
        int moved = Math.min(Math.min(targetStack.method_7914(), 64) - targetStack.method_7947(), originStack.method_7947());
        class_1799 merged = targetStack.copyWithCount(targetStack.method_7947() + moved);
        originStack.shrink(moved);
        target.setItem(merged);
        target.pickupDelay = Math.max(target.pickupDelay, origin.pickupDelay);
        target.age = Math.min(target.age, origin.age);
        if (originStack.method_7960()) origin.discard();
    }

    @Override
    public void method_5694(class_1657 player) {
        class_1799 stack = method_6983();
        class_1792 picked = stack.method_7909();
        int count = stack.method_7947();
        // Any player may take the item, while ItemEntity also checks its target player.
        if (pickupDelay == 0 && player.method_31548().method_7394(stack)) {
            method_29271(); // Player.take: the client's pickup animation draws a copy of the entity
            if (stack.method_7960()) {
                discard();
                stack.setCount(count);
            }
            player.awardStat(class_3468.field_15392.get(picked), count);
        }
    }

    @Override
    protected void method_5652(class_2487 tag) {
        tag.method_10569("Age", age);
        tag.method_10569("PickupDelay", pickupDelay);
        if (!item.method_7960()) tag.method_10566("Item", item.save());
    }

    @Override
    protected void method_5749(class_2487 tag) {
        age = tag.method_10550("Age");
        pickupDelay = tag.method_10550("PickupDelay");
        item = class_1799.parse(tag.method_10562("Item"));
        if (item.method_7960()) discard();
    }

    public class_1542 method_29271() {
        return new class_1542(this);
    }
}
