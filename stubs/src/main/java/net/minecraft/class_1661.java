// Stand-in for Minecraft's Inventory (net.minecraft.world.entity.player.Inventory): 36 slots (0-8 the hotbar) and the offhand as slot 40.
package net.minecraft;

import java.util.Arrays;
import java.util.stream.IntStream;

public class class_1661 {
    private final class_1799[] items = new class_1799[36];
    private class_1799 offhand = class_1799.EMPTY;
    public int field_7545;

    public class_1661() {
        Arrays.fill(items, class_1799.EMPTY);
    }

    public int method_5439() {
        return 41; // the 4 armour slots (36-39) stay empty here
    }

    public class_1799 method_5438(int slot) {
        return slot == 40 ? offhand : slot >= 0 && slot < items.length ? items[slot] : class_1799.EMPTY;
    }

    public void method_5447(int slot, class_1799 stack) {
        if (slot == 40) offhand = stack;
        else if (slot < items.length) items[slot] = stack;
    }

    /** The selected slot, the offhand, then 0-35: the order items are added and taken. */
    public int[] slots() {
        return IntStream.concat(IntStream.of(field_7545, 40), IntStream.range(0, 36).filter(i -> i != field_7545)).toArray();
    }

    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before;
        do {
            before = stack.method_7947();
            stack.setCount(addResource(stack));
        } while (!stack.method_7960() && stack.method_7947() < before);
        return stack.method_7947() < before;
    }

    private int addResource(class_1799 stack) {
        int slot = -1;
        for (int i : slots()) {
            class_1799 s = method_5438(i);
            // Stacks match on item type alone, while Minecraft's inventory also requires equal
            // components.
            if (!s.method_7960() && s.method_7909() == stack.method_7909() && s.method_7947() < s.method_7914()) {
                slot = i;
                break;
            }
        }
        for (int i = 0; slot < 0 && i < items.length; i++) if (items[i].method_7960()) slot = i;
        if (slot < 0) return stack.method_7947();
        class_1799 target = method_5438(slot);
        if (target.method_7960()) {
            target = new class_1799(stack.method_7909(), 0);
            method_5447(slot, target);
        }
        int moved = Math.min(stack.method_7947(), stack.method_7914() - target.method_7947());
        target.grow(moved);
        return stack.method_7947() - moved;
    }
}
