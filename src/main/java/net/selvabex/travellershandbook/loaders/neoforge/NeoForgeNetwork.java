/*
 * Connects the shared JournalNetworkManager to NeoForge's payload system. initialize installs a
 * sender that wraps entries and the opened flag into NeoForgeSyncPayload. register declares both
 * packet directions, and each handler forwards its payload to shared code on the main thread.
 */
package net.selvabex.travellershandbook.loaders.neoforge;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;
import net.selvabex.travellershandbook.networking.JournalNetworkManager;

public final class NeoForgeNetwork {
    /**
     * Guards initialize so repeated calls do not install the sender a second time.
     */
    private static boolean initialized;

    private NeoForgeNetwork() {
    }

    public static void initialize() {
        if (initialized) {
            return;
        }
        JournalNetworkManager.initialize((player, entries, journalOpened) ->
                PacketDistributor.sendToPlayer(player, new NeoForgeSyncPayload(entries, journalOpened)));
        initialized = true;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both registrars use version "6", which NeoForge compares between client and server when
        // they connect.
        event.registrar("6")
                .playToClient(
                        NeoForgeSyncPayload.TYPE,
                        NeoForgeSyncPayload.STREAM_CODEC,
                        (payload, context) -> context.enqueueWork(() -> TravellersHandbookClient.receiveEntries(
                                Minecraft.getInstance(),
                                payload.entries(),
                                payload.journalOpened()
                        ))
                );
        event.registrar("6")
                .playToServer(
                        NeoForgeJournalOpenedPayload.TYPE,
                        NeoForgeJournalOpenedPayload.STREAM_CODEC,
                        (payload, context) -> context.enqueueWork(() -> JournalNetworkManager.markJournalOpened((ServerPlayer) context.player()))
                );
    }
}
