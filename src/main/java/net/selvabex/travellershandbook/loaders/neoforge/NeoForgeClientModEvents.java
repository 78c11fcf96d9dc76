/*
 * Sets up the NeoForge client side once the mod bus asks for key mappings. It builds the
 * open-journal key, hands it and a packet sender to the shared client code, and registers the key.
 * It then attaches per-tick, HUD-render and logout listeners to the game bus, so those hooks exist
 * only after this handler has run.
 */
package net.selvabex.travellershandbook.loaders.neoforge;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;

/**
 * Subscribed on the mod bus and only for the physical client, so this class is not loaded on a
 * dedicated server.
 */
@EventBusSubscriber(modid = NeoForgeMain.NEOFORGE_MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class NeoForgeClientModEvents {
    private NeoForgeClientModEvents() {
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        KeyMapping key = TravellersHandbookClient.createOpenJournalKey();
        TravellersHandbookClient.setOpenJournalKey(key);
        // Client code calls this lambda without any loader types; each call sends one empty
        // NeoForgeJournalOpenedPayload to the server.
        TravellersHandbookClient.setJournalOpenedSender(() -> PacketDistributor.sendToServer(new NeoForgeJournalOpenedPayload()));
        event.register(key);
        // The client's tick, HUD and logout hooks are game-bus events.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, e -> TravellersHandbookClient.tick(Minecraft.getInstance()));
        // Forwards the GUI graphics and the partial tick read from the event's delta tracker, both
        // taken after the normal GUI has drawn.
        NeoForge.EVENT_BUS.addListener(RenderGuiEvent.Post.class, e -> TravellersHandbookClient.renderHud(e.getGuiGraphics(), e.getPartialTick().getGameTimeDeltaPartialTick(false)));
        // Clears client state when leaving a server, before any later connection's sync arrives.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, e -> TravellersHandbookClient.clearClientState());
    }
}
