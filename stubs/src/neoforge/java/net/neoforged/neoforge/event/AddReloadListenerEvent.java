// Stand-in for NeoForge's AddReloadListenerEvent (net.neoforged.neoforge.event.AddReloadListenerEvent): server data reload listeners.
package net.neoforged.neoforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

public class AddReloadListenerEvent extends Event {
    /**
     * Listeners go to one static list kept across reloads, unlike NeoForge, which gathers them per
     * event.
     */
    public void addListener(PreparableReloadListener listener) {
        MinecraftServer.RELOAD_LISTENERS.add(listener);
    }
}
