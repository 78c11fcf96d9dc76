/*
 * Registers both payload types with their codecs and gives JournalNetworkManager a sender that
 * wraps entries and the opened flag into a FabricSyncPayload. It also routes incoming
 * journal-opened payloads to markJournalOpened for the sending player.
 */
package net.selvabex.travellershandbook.loaders.fabric;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.selvabex.travellershandbook.networking.JournalNetworkManager;

public final class FabricNetwork {
    private static boolean initialized;

    private FabricNetwork() {
    }

    /**
     * The initialized flag turns repeat calls into no-ops; it is set only after every registration
     * has returned, so a call that throws partway leaves it false.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }

        PayloadTypeRegistry.playS2C().register(FabricSyncPayload.TYPE, FabricSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(FabricJournalOpenedPayload.TYPE, FabricJournalOpenedPayload.STREAM_CODEC);
        JournalNetworkManager.initialize((player, entries, journalOpened) -> ServerPlayNetworking.send(player, new FabricSyncPayload(entries, journalOpened)));
        ServerPlayNetworking.registerGlobalReceiver(FabricJournalOpenedPayload.TYPE, (payload, context) ->
                JournalNetworkManager.markJournalOpened(context.player()));
        initialized = true;
    }
}
