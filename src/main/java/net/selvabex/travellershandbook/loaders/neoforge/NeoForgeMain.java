/*
 * Entry point for the NeoForge mod. The constructor first initializes the shared mod code and the
 * network bridge. It then subscribes registration-time handlers on the mod bus and runtime
 * handlers on the game bus. On the server side, it offers a built-in default-entries data pack and
 * loads journal data on every reload. It ticks the pack and progress managers once per server
 * tick, and stops progress tracking on shutdown. It copies and resyncs a player's journal state
 * when they log in or their entity is replaced.
 */
package net.selvabex.travellershandbook.loaders.neoforge;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.selvabex.travellershandbook.TravellersHandbook;
import net.selvabex.travellershandbook.data.DefaultEntriesPackManager;
import net.selvabex.travellershandbook.data.JournalDataLoader;
import net.selvabex.travellershandbook.networking.JournalNetworkManager;
import net.selvabex.travellershandbook.progression.JournalProgressManager;

@Mod(NeoForgeMain.NEOFORGE_MOD_ID)
public final class NeoForgeMain {
    public static final String NEOFORGE_MOD_ID = "travellers_handbook";

    /**
     * NeoForge passes the mod event bus into this constructor. NeoForgeNetwork.initialize installs
     * the send function before any login handler can call syncToPlayer.
     */
    public NeoForgeMain(IEventBus modEventBus) {
        TravellersHandbook.initialize();
        NeoForgeNetwork.initialize();

        modEventBus.addListener(NeoForgeNetwork::register);
        modEventBus.addListener(NeoForgeMain::addPackFinders);
        NeoForge.EVENT_BUS.addListener(NeoForgeMain::addReloadListener);
        NeoForge.EVENT_BUS.addListener(NeoForgeMain::onServerStarted);
        NeoForge.EVENT_BUS.addListener(NeoForgeMain::onServerStopping);
        NeoForge.EVENT_BUS.addListener(NeoForgeMain::onServerTick);
        NeoForge.EVENT_BUS.addListener(NeoForgeMain::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(NeoForgeMain::onPlayerClone);
    }

    private static void addPackFinders(AddPackFindersEvent event) {
        // The finder event fires for both client resources and server data, but this pack only
        // contributes server data.
        if (event.getPackType() != PackType.SERVER_DATA) {
            return;
        }

        // Resolves to travellers_handbook:datapacks/default_entries, a folder in the mod's own
        // resources.
        ResourceLocation packLocation = ResourceLocation.fromNamespaceAndPath(
                NEOFORGE_MOD_ID,
                "datapacks/default_entries"
        );

        // alwaysActive is false and the source's automatic-add flag is false, so the pack can be
        // toggled off and is not enabled on its own. TOP places it above other packs when it is
        // enabled.
        event.addPackFinders(
                packLocation,
                PackType.SERVER_DATA,
                Component.translatable("pack.travellers-handbook.default_entries"),
                PackSource.create(UnaryOperator.identity(), false),
                false,
                Pack.Position.TOP
        );
        // Gives the manager the pack id string, for example
        // mod/travellers_handbook:datapacks/default_entries.
        DefaultEntriesPackManager.initialize("mod/" + packLocation);
    }

    private static void addReloadListener(AddReloadListenerEvent event) {
        // Registers a fresh loader for each reload, so journal data is re-read whenever data packs
        // reload.
        event.addListener(new JournalDataLoader());
    }

    private static void onServerStarted(ServerStartedEvent event) {
        DefaultEntriesPackManager.onServerStarted(event.getServer());
    }

    /**
     * Runs in the Post phase, after the server's own tick work; the default-entries manager ticks
     * before progress.
     */
    private static void onServerTick(ServerTickEvent.Post event) {
        DefaultEntriesPackManager.tick(event.getServer());
        JournalProgressManager.tick(event.getServer());
    }

    private static void onServerStopping(ServerStoppingEvent event) {
        JournalProgressManager.stop(event.getServer());
    }

    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The event's entity is a Player, and packets can only be sent to a ServerPlayer, so other
        // types are skipped.
        if (event.getEntity() instanceof ServerPlayer player) {
            JournalNetworkManager.syncToPlayer(player);
        }
    }

    /**
     * Clone fires when a player entity is replaced, for example on respawn. Both managers copy
     * state from the old entity before the sync, so the client receives the copied state rather
     * than an empty journal.
     */
    private static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            JournalProgressManager.copyPlayerState(event.getOriginal(), player);
            JournalNetworkManager.copyJournalState(event.getOriginal(), player);
            JournalNetworkManager.syncToPlayer(player);
        }
    }
}
