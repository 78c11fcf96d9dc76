/*
 * Queues journal-entry toasts, each with its own countdown in ticks, and shows them one at a time.
 * tick() must run once per client tick. Each call lowers every pending countdown, even while
 * another toast is on screen. When no toast is visible, it removes the first due entry and
 * displays it, with a sound if a player exists.
 */
package net.selvabex.travellershandbook.client;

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
import net.selvabex.travellershandbook.client.toast.JournalToast;

/**
 * Queues and displays toasts for new journal entries.
 */
@Environment(EnvType.CLIENT)
public class JournalNotificationManager {
    private static final List<PendingToast> PENDING_TOASTS = new ArrayList<>();

    public static void notifyNewEntry(String titleKey, String descKey) {
        notifyNewEntry(titleKey, descKey, 0);
    }

    public static void notifyNewEntry(String titleKey, String descKey, int delayTicks) {
        // Negative delays clamp to 0, so such an entry becomes due on the very next tick.
        PENDING_TOASTS.add(new PendingToast(titleKey, descKey, Math.max(0, delayTicks)));
    }

    public static void tick() {
        for (int i = 0; i < PENDING_TOASTS.size(); i++) {
            PendingToast pending = PENDING_TOASTS.get(i);
            // Countdowns keep falling below zero while blocked. For example, a delay of 3 reaches
            // 0 on the third tick, and a delay of 0 reaches -1 on the first.
            int newTicks = pending.remainingTicks - 1;
            // The record is immutable, so the updated copy replaces it in place.
            PENDING_TOASTS.set(i, new PendingToast(pending.titleKey, pending.descKey, newTicks));
        }

        class_310 client = class_310.method_1551();
        if (client == null || hasToasts(client)) {
            return;
        }

        // Show at most one due toast per tick, and only while no other toast is visible
        for (int i = 0; i < PENDING_TOASTS.size(); i++) {
            PendingToast candidate = PENDING_TOASTS.get(i);
            if (candidate.remainingTicks <= 0) {
                // The entry is removed before it is shown. Breaking right after means only the
                // earliest-queued due entry leaves the queue per tick.
                PENDING_TOASTS.remove(i);
                showToast(candidate.titleKey, candidate.descKey);
                break;
            }
        }
    }

    public static void clearPendingToasts() {
        PENDING_TOASTS.clear();
    }

    private static boolean hasToasts(class_310 client) {
        // This cast needs the client's toast component to implement ToastComponentAccess, or it
        // throws ClassCastException.
        return ((ToastComponentAccess) client.method_1566()).travellersHandbook$hasToasts();
    }

    private static void showToast(String titleKey, String descKey) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return;
        }

        class_746 player = client.field_1724;
        // The sound needs a player, but the toast is still queued without one.
        if (player != null) {
            client.method_1483().method_4873(
                    class_1109.method_4757(class_3417.field_17484, 1.0F, 1.0F)
            );
        }

        client.method_1566().method_1999(
                new JournalToast(
                        class_2561.method_43471(titleKey).method_27692(class_124.field_1065),
                        class_2561.method_43471(descKey),
                        client.field_1772
                )
        );
    }

    @Environment(EnvType.CLIENT)
    private record PendingToast(String titleKey, String descKey, int remainingTicks) {}
}
