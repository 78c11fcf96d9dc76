// Stand-in for Minecraft's ToastComponent (net.minecraft.client.gui.components.toasts.ToastComponent): 5 slots of 32 px, time 50 ms a client tick.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Deque;
import java.util.List;

public class class_374 {
    private final class_310 minecraft;
    private final List<class_375> field_2239 = new ArrayList<>(); // visible
    private final Deque<class_368> field_2240 = new ArrayDeque<>(); // queued
    private final BitSet occupied = new BitSet(5);
    public long ticks;

    public class_374(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    public class_310 method_1995() {
        return minecraft;
    }

    public void method_1999(class_368 toast) {
        field_2240.add(toast);
    }

    public void render(class_332 g) {
        if (minecraft.field_1690.field_1842) return;
        int width = minecraft.method_22683().method_4486();
        field_2239.removeIf(s -> {
            if (s.shown < 0) s.shown = ticks;
            g.method_51448().method_22903();
            // Each toast sits in its slot with no slide; Minecraft animates it in from the right
            // edge and out again before freeing the slot.
            g.method_51448().method_46416(width - s.toast.method_29049(), s.index * 32, 800);
            // Time is counted ticks times 50 ms here, not the wall-clock time Minecraft uses.
            class_368.class_369 v = s.toast.method_1986(g, this, (ticks - s.shown) * 50);
            g.method_51448().method_22909();
            if (v != class_368.class_369.field_2209) return false;
            occupied.clear(s.index, s.index + s.slots);
            return true;
        });
        field_2240.removeIf(t -> {
            int n = Math.max(1, (t.method_29050() + 31) / 32);
            for (int i = 0; i + n <= 5; i++) {
                if (occupied.get(i, i + n).isEmpty()) {
                    field_2239.add(new class_375(t, i, n));
                    occupied.set(i, i + n);
                    return true;
                }
            }
            return false;
        });
    }

    public void clear() {
        field_2239.clear();
        field_2240.clear();
        occupied.clear();
    }

    private static final class class_375 {
        final class_368 toast;
        final int index, slots;
        long shown = -1;

        class_375(class_368 toast, int index, int slots) {
            this.toast = toast;
            this.index = index;
            this.slots = slots;
        }
    }
}
