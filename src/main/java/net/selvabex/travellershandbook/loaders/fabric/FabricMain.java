/*
 * Common-side Fabric startup. It initializes the mod core and payload networking, registers the
 * built-in default entries datapack and a reload listener that loads journal data, then ties
 * server lifecycle, tick, join and player-copy events to the pack, progress and network managers.
 * Each server tick runs the pack manager before the progress manager. Joining players receive a
 * sync, and when a player is copied to a new object, progress and journal state move to the new
 * one before it is synced.
 */
package net.selvabex.travellershandbook.loaders.fabric;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3302;
import net.minecraft.class_3695;
import net.selvabex.travellershandbook.TravellersHandbook;
import net.selvabex.travellershandbook.data.DefaultEntriesPackManager;
import net.selvabex.travellershandbook.data.JournalDataLoader;
import net.selvabex.travellershandbook.networking.JournalNetworkManager;
import net.selvabex.travellershandbook.progression.JournalProgressManager;

public final class FabricMain implements ModInitializer {
    @Override
    public void onInitialize() {
        TravellersHandbook.initialize();
        // Networking is set up before the join and copy handlers below are registered, because
        // those handlers call syncToPlayer, whose sender FabricNetwork.initialize installs.
        FabricNetwork.initialize();
        registerDefaultEntriesPack();
        registerDataPackListener();

        ServerLifecycleEvents.SERVER_STARTED.register(DefaultEntriesPackManager::onServerStarted);
        ServerLifecycleEvents.SERVER_STOPPED.register(JournalProgressManager::stop);

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            DefaultEntriesPackManager.tick(server);
            JournalProgressManager.tick(server);
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> JournalNetworkManager.syncToPlayer(handler.field_14140));
        // Both copy calls run before syncToPlayer, so the packet sent to newPlayer is built from
        // the copied state; the alive flag is ignored, so this runs on every copy.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            JournalProgressManager.copyPlayerState(oldPlayer, newPlayer);
            JournalNetworkManager.copyJournalState(oldPlayer, newPlayer);
            JournalNetworkManager.syncToPlayer(newPlayer);
        });
    }

    /**
     * The pack is registered under the mod's own container. DefaultEntriesPackManager receives the
     * pack id only when registration reports success, and each failure path just logs an error
     * without throwing.
     */
    private static void registerDefaultEntriesPack() {
        FabricLoader.getInstance().getModContainer(TravellersHandbook.MOD_ID).ifPresentOrElse(modContainer -> {
            class_2960 packId = TravellersHandbook.id("default_entries");
            boolean registered = ResourceManagerHelper.registerBuiltinResourcePack(
                    packId,
                    modContainer,
                    class_2561.method_43471("pack.travellers-handbook.default_entries"),
                    ResourcePackActivationType.NORMAL
            );

            if (registered) {
                DefaultEntriesPackManager.initialize(packId.toString());
            } else {
                TravellersHandbook.LOGGER.error("The built-in default entries datapack could not be registered.");
            }
        }, () -> TravellersHandbook.LOGGER.error("The Traveller's Handbook mod container could not be found."));
    }

    private static void registerDataPackListener() {
        // The anonymous wrapper gives JournalDataLoader a Fabric id so the helper can register it;
        // all reload work is passed unchanged to the single loader instance held in delegate.
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new IdentifiableResourceReloadListener() {
            private final class_3302 delegate = new JournalDataLoader();

            @Override
            public class_2960 getFabricId() {
                return TravellersHandbook.id("journal_entries");
            }

            @Override
            public CompletableFuture<Void> method_25931(class_3302.class_4045 preparationBarrier, class_3300 resourceManager,
                                                       class_3695 preparationsProfiler, class_3695 reloadProfiler, Executor backgroundExecutor, Executor gameExecutor) {
                return delegate.method_25931(preparationBarrier, resourceManager, preparationsProfiler, reloadProfiler,
                        backgroundExecutor, gameExecutor);
            }
        });
    }
}
