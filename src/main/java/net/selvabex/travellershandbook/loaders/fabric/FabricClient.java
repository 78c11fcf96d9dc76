/*
 * Wires the client side of the mod into Fabric at startup. It registers the journal key binding
 * and hands the registered binding back to TravellersHandbookClient, then installs the sync
 * receiver and the callback that tells the server the journal was opened. Finally it hooks the end
 * of each client tick, disconnects and HUD rendering into TravellersHandbookClient.
 */
package net.selvabex.travellershandbook.loaders.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;

@Environment(EnvType.CLIENT)
public final class FabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The binding is stored from the value registerKeyBinding returns, so
        // TravellersHandbookClient holds the registered instance rather than the one it created.
        TravellersHandbookClient.setOpenJournalKey(KeyBindingHelper.registerKeyBinding(TravellersHandbookClient.createOpenJournalKey()));
        FabricClientNetwork.registerReceiver();
        TravellersHandbookClient.setJournalOpenedSender(FabricClientNetwork::sendJournalOpened);

        ClientTickEvents.END_CLIENT_TICK.register(TravellersHandbookClient::tick);
        // Both lambda arguments are ignored, so every disconnect clears client state.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> TravellersHandbookClient.clearClientState());
        HudRenderCallback.EVENT.register((guiGraphics, deltaTracker) -> TravellersHandbookClient.renderHud(guiGraphics, deltaTracker.method_60637(false)));
    }
}
