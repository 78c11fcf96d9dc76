// Stand-in for NeoForge's ClientTickEvent (net.neoforged.neoforge.client.event.ClientTickEvent).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Fired after the client's tick. */
    public static class Post extends ClientTickEvent {
    }
}
