// Stand-in for Fabric API's ServerPlayNetworking: sends to the one client, receives what the client sent.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static void send(class_3222 player, class_8710 payload) {
        // The player argument is ignored; Fabric sends only to that player.
        PayloadTypeRegistry.Channel.S2C.send(payload);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return PayloadTypeRegistry.Channel.C2S.receivers.putIfAbsent(type, (p, ctx) -> handler.receive((T) p, (Context) ctx)) == null;
    }

    /** Delivers the client's pending payloads to the server's receivers. */
    public static void deliver(class_3222 player) {
        PayloadTypeRegistry.Channel.C2S.deliver((Context) () -> player);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();
    }
}
