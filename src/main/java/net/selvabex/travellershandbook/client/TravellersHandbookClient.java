/*
 * Client-side hub for the journal. It caches the entries synced from the server, tracks which ones
 * are unread, and turns changes between two syncs into delayed toasts. receiveEntries snapshots
 * the incoming list and defers it to the client thread, where applyEntries compares it with the
 * previous cache before replacing it. tick runs every client tick: it drives the toast queue,
 * records item pickups for the tutorial overlay, and opens the journal on each press of the key
 * set through setOpenJournalKey. clearClientState empties the cache, the unread set and the toast
 * queue.
 */
package net.selvabex.travellershandbook.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.selvabex.travellershandbook.TravellersHandbookConfig;
import net.selvabex.travellershandbook.client.hud.JournalTutorialOverlay;
import net.selvabex.travellershandbook.client.screen.JournalScreen;
import net.selvabex.travellershandbook.data.JournalRequirement;
import net.selvabex.travellershandbook.networking.JournalNetworkManager;

@Environment(EnvType.CLIENT)
public final class TravellersHandbookClient {
    private static class_304 openJournalKey;
    /**
     * Defaults to a no-op so tick can run it before setJournalOpenedSender has been called.
     */
    private static Runnable journalOpenedSender = () -> {
    };
    /**
     * Replaced in full on each applyEntries, and its previous contents are what the next sync is
     * compared against.
     */
    public static final List<JournalNetworkManager.SyncEntry> CLIENT_ENTRIES_CACHE = new ArrayList<>();
    /**
     * Ids flagged by applyEntries, pruned after each sync to the ids that sync still contains.
     */
    public static final Set<String> UNREAD_ENTRIES_SET = new HashSet<>();

    private TravellersHandbookClient() {
    }

    public static class_304 createOpenJournalKey() {
        return new class_304("key.traveller_handbook.open_journal", class_3675.class_307.field_1668, 78, "key.categories.traveller_handbook");
    }

    public static void setOpenJournalKey(class_304 key) {
        openJournalKey = key;
    }

    public static void setJournalOpenedSender(Runnable sender) {
        journalOpenedSender = sender;
    }

    public static class_304 getOpenJournalKey() {
        return openJournalKey;
    }

    public static void receiveEntries(class_310 client, List<JournalNetworkManager.SyncEntry> entries, boolean journalOpened) {
        // The list is copied now because the lambda runs later on the client thread.
        List<JournalNetworkManager.SyncEntry> receivedEntries = new ArrayList<>(entries);
        client.execute(() -> {
            JournalTutorialOverlay.setJournalOpened(journalOpened);
            applyEntries(receivedEntries);
        });
    }

    public static void applyEntries(List<JournalNetworkManager.SyncEntry> entries) {
        // When the cache is empty, as on the first sync after clearing, no entry can notify,
        // because toasts come only from changes seen between two syncs.
        if (!CLIENT_ENTRIES_CACHE.isEmpty()) {
            Map<String, JournalNetworkManager.SyncEntry> previousEntries = new HashMap<>();
            for (JournalNetworkManager.SyncEntry entry : CLIENT_ENTRIES_CACHE) {
                // If the cache held duplicate ids, putIfAbsent keeps the first one.
                previousEntries.putIfAbsent(entry.id(), entry);
            }
            for (JournalNetworkManager.SyncEntry newEntry : entries) {
                JournalNetworkManager.SyncEntry oldEntry = previousEntries.get(newEntry.id());
                // An entry new in this sync has no earlier state to compare with, so it is
                // skipped.
                if (oldEntry == null) {
                    continue;
                }
                // Example: old completed=false and new completed=true on an entry with goals sets
                // goalCompleted; when both flags hold, the goal message is used.
                boolean goalCompleted = !oldEntry.completed() && newEntry.completed() && newEntry.hasGoals();
                boolean lockUnlocked = !oldEntry.unlocked() && newEntry.unlocked() && hasLockRequirement(newEntry);
                if (!goalCompleted && !lockUnlocked) {
                    continue;
                }
                UNREAD_ENTRIES_SET.add(newEntry.id());
                JournalNotificationManager.notifyNewEntry(
                        newEntry.title(),
                        goalCompleted ? "gui.travellershandbook.toast.goal_message" : "gui.travellershandbook.toast.message",
                        notificationDelay(newEntry)
                );
            }
        }
        CLIENT_ENTRIES_CACHE.clear();
        CLIENT_ENTRIES_CACHE.addAll(entries);
        Set<String> currentEntryIds = new HashSet<>();
        for (JournalNetworkManager.SyncEntry entry : entries) {
            currentEntryIds.add(entry.id());
        }
        // Unread flags for entries no longer sent are dropped, so the set only holds ids from the
        // current sync.
        UNREAD_ENTRIES_SET.retainAll(currentEntryIds);
        class_310 client = class_310.method_1551();
        // An open journal screen is rebuilt from the new cache at once.
        if (client.field_1755 instanceof JournalScreen journalScreen) {
            journalScreen.refreshEntries();
        }
    }

    public static void clearClientState() {
        CLIENT_ENTRIES_CACHE.clear();
        UNREAD_ENTRIES_SET.clear();
        JournalNotificationManager.clearPendingToasts();
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof JournalScreen journalScreen) {
            journalScreen.refreshEntries();
        }
    }

    /**
     * True when any requirement of the entry uses LOCK mode, so an unlock only counts for entries
     * that were actually gated.
     */
    private static boolean hasLockRequirement(JournalNetworkManager.SyncEntry entry) {
        return entry.requirements().stream().anyMatch(progress -> progress.requirement().mode() == JournalRequirement.Mode.LOCK);
    }

    /**
     * Only entries with a displayed advancement and a non-empty advancement requirement wait; with
     * the default of 100, the toast becomes eligible after about 100 ticks, and other entries are
     * eligible on the next tick.
     */
    private static int notificationDelay(JournalNetworkManager.SyncEntry entry) {
        return entry.advancementHasDisplay() && !entry.advancementRequirement().isEmpty()
                ? Math.max(0, TravellersHandbookConfig.entryToastDelayTicks)
                : 0;
    }

    public static void tick(class_310 client) {
        // Without a player, queued toasts and overlay state are discarded so they don't carry into
        // the next world.
        if (client.field_1724 == null) {
            JournalNotificationManager.clearPendingToasts();
            JournalTutorialOverlay.resetForWorld();
            return;
        }
        JournalNotificationManager.tick();
        int currentItemCount = 0;
        // Sums the stack counts over every slot; a rise over the last total counts as a pickup and
        // stamps lastPickupTime with the player's tick value.
        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                currentItemCount += stack.method_7947();
            }
        }
        if (currentItemCount > JournalTutorialOverlay.lastInventoryCount) {
            JournalTutorialOverlay.lastPickupTime = client.field_1724.field_6012;
        }
        JournalTutorialOverlay.lastInventoryCount = currentItemCount;
        // The while loop handles every queued press; each one plays a sound, records the open
        // locally and through the sender, then shows a new JournalScreen.
        while (openJournalKey != null && openJournalKey.method_1436()) {
            client.field_1724.method_5783(class_3417.field_17481, 1.0F, 1.0F);
            JournalTutorialOverlay.markJournalOpened();
            journalOpenedSender.run();
            client.method_1507(new JournalScreen());
        }
    }

    public static void renderHud(class_332 guiGraphics, float partialTick) {
        JournalTutorialOverlay.render(guiGraphics, partialTick);
    }
}
