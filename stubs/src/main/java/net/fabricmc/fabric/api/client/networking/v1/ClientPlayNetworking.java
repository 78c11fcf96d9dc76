// Stand-in for Fabric API's ClientPlayNetworking: sends to the integrated server, receives what it sent.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    public static void send(class_8710 payload) {
        // Only queued here. Unlike Fabric, nothing reaches the server until the C2S channel is
        // delivered.
        PayloadTypeRegistry.Channel.C2S.send(payload);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return PayloadTypeRegistry.Channel.S2C.receivers.putIfAbsent(type, (p, ctx) -> handler.receive((T) p, (Context) ctx)) == null;
    }

    /** Delivers the server's pending payloads to the client's receivers. */
    public static void deliver(class_310 client) {
        PayloadTypeRegistry.Channel.S2C.deliver((Context) () -> client);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
