/*
 * Keeps the server's selected pack list in line with the loadDefaultEntries config flag by adding
 * or removing the pack id stored by initialize. tick calls applyIfChanged only when no earlier
 * asynchronous pack change is still pending, and appliedState remembers the last flag value
 * handled, so an unchanged flag costs nothing. onServerStarted clears both fields so the next tick
 * checks again. When an asynchronous change succeeds, every player in the list from
 * method_3760().method_14571() is passed to JournalNetworkManager.syncToPlayer.
 */
package net.selvabex.travellershandbook.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_3283;
import net.minecraft.server.MinecraftServer;
import net.selvabex.travellershandbook.TravellersHandbook;
import net.selvabex.travellershandbook.TravellersHandbookConfig;
import net.selvabex.travellershandbook.networking.JournalNetworkManager;

public final class DefaultEntriesPackManager {

    private static volatile String packId;
    /**
     * Boxed so null can mean "not handled yet"; it is also set on the missing-pack paths, so those
     * errors are logged once per flag value rather than on every tick.
     */
    private static volatile Boolean appliedState;
    /**
     * Future of the last pack change; while it is pending, tick returns early, so at most one
     * change runs at a time.
     */
    private static volatile CompletableFuture<Void> reloadFuture;

    private DefaultEntriesPackManager() {
    }

    public static void initialize(String registeredPackId) {
        packId = registeredPackId;
    }

    public static void onServerStarted(MinecraftServer server) {
        appliedState = null;
        reloadFuture = null;
    }

    public static void tick(MinecraftServer server) {
        if (reloadFuture != null && !reloadFuture.isDone()) {
            return;
        }

        applyIfChanged(server);
    }

    private static void applyIfChanged(MinecraftServer server) {
        boolean shouldLoad = TravellersHandbookConfig.loadDefaultEntries;
        // Example: flag true and appliedState true returns at once without touching the
        // repository.
        if (appliedState != null && appliedState == shouldLoad) {
            return;
        }

        if (packId == null) {
            TravellersHandbook.LOGGER.error("The default entries datapack was not registered.");
            appliedState = shouldLoad;
            return;
        }

        class_3283 repository = server.method_3836();
        repository.method_14445();
        if (repository.method_14449(packId) == null) {
            TravellersHandbook.LOGGER.error("The default entries datapack {} could not be found.", packId);
            appliedState = shouldLoad;
            return;
        }

        List<String> selectedPacks = new ArrayList<>(repository.method_29210());
        boolean isLoaded = selectedPacks.contains(packId);
        // Recorded before the asynchronous call so later ticks don't start a second change; on
        // failure the handler resets it to null so a later tick tries again.
        appliedState = shouldLoad;

        // Pack selection already matches the flag, so only the state is logged and nothing is
        // submitted.
        if (isLoaded == shouldLoad) {
            TravellersHandbook.LOGGER.info("Default journal entries are {}.", shouldLoad ? "enabled" : "disabled");
            return;
        }

        if (shouldLoad) {
            selectedPacks.add(packId);
        } else {
            selectedPacks.remove(packId);
        }

        reloadFuture = server.method_29439(selectedPacks).whenComplete((unused, throwable) -> {
            if (throwable != null) {
                TravellersHandbook.LOGGER.error("Failed to reload the default entries datapack.", throwable);
                appliedState = null;
                return;
            }

            TravellersHandbook.LOGGER.info("Default journal entries {}.", shouldLoad ? "enabled" : "disabled");
            server.method_3760().method_14571().forEach(JournalNetworkManager::syncToPlayer);
        });
    }
}
