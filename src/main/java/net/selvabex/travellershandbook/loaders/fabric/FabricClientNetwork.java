/*
 * Client half of the journal networking. Incoming sync payloads are unpacked into their entry list
 * and journal-opened flag, then passed with the client to TravellersHandbookClient, and an empty
 * payload is sent back to report that the journal was opened.
 */
package net.selvabex.travellershandbook.loaders.fabric;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;

@Environment(EnvType.CLIENT)
public final class FabricClientNetwork {
    private FabricClientNetwork() {
    }

    public static void registerReceiver() {
        // Uses the same FabricSyncPayload.TYPE that FabricNetwork.initialize registers for
        // server-to-client play traffic.
        ClientPlayNetworking.registerGlobalReceiver(FabricSyncPayload.TYPE, (payload, context) ->
                TravellersHandbookClient.receiveEntries(context.client(), payload.entries(), payload.journalOpened()));
    }

    public static void sendJournalOpened() {
        ClientPlayNetworking.send(new FabricJournalOpenedPayload());
    }
}
