/*
 * Queues journal toasts, each with its own tick delay, and shows them one at a time.
 * notifyNewEntry appends to the queue. Each tick counts every entry down and, when no toast is on
 * screen, shows the first ready entry in queue order. clearPendingToasts drops everything. Entries
 * keep counting down while blocked, so several can become ready and then appear one per free tick.
 */
package net.selvabex.travellershandbook.client.toast;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public class JournalNotificationManager {
    public static void notifyNewEntry(String titleKey, String descKey, int delayTicks) {
        // A negative delay is clamped to 0, so the toast is ready on the next tick.
        PENDING_TOASTS.add(new PendingToast(titleKey, descKey, Math.max(0, delayTicks)));
    }

    public static void tick() {
        for (int index = 0; index < PENDING_TOASTS.size(); index++) {
            PendingToast pendingToast = PENDING_TOASTS.get(index);
            // Counters keep going below zero while display is blocked; an entry is ready at any
            // value up to 0.
            int remainingTicks = pendingToast.remainingTicks() - 1;
            PENDING_TOASTS.set(index, new PendingToast(pendingToast.titleKey(), pendingToast.descKey(), remainingTicks));
        }
        class_310 client = class_310.method_1551();
        // The countdown runs before this check, so delays elapse even while other toasts are
        // visible.
        if (client == null || hasToasts(client)) {
            return;
        }
        for (int index = 0; index < PENDING_TOASTS.size(); index++) {
            PendingToast pendingToast = PENDING_TOASTS.get(index);
            if (pendingToast.remainingTicks() <= 0) {
                PENDING_TOASTS.remove(index);
                showToast(pendingToast.titleKey(), pendingToast.descKey());
                // The return after one removal means at most one toast starts per tick, and the
                // index loop never continues over a shifted list.
                return;
            }
        }
    }

    public static void clearPendingToasts() {
        PENDING_TOASTS.clear();
    }

    private static boolean hasToasts(class_310 client) {
        // The toast manager must implement ToastComponentAccess at runtime, or this cast throws.
        return ((ToastComponentAccess) client.method_1566()).travellersHandbook$hasToasts();
    }

    private static void showToast(String titleKey, String descKey) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return;
        }

        class_746 player = client.field_1724;
        // The sound plays only when a player exists, but the toast is added either way.
        if (player != null) {
            client.method_1483().method_4873(class_1109.method_4757(class_3417.field_17484, 1.0F, 1.0F));
        }

        client.method_1566().method_1999(new JournalToast(
                class_2561.method_43471(titleKey).method_27692(class_124.field_1065),
                class_2561.method_43471(descKey),
                client.field_1772
        ));
    }

    private static final List<PendingToast> PENDING_TOASTS = new ArrayList<>();

    @Environment(EnvType.CLIENT)
    private record PendingToast(String titleKey, String descKey, int remainingTicks) {
    }

}
