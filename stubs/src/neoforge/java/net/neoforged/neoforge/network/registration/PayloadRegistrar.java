// Stand-in for NeoForge's PayloadRegistrar (net.neoforged.neoforge.network.registration.PayloadRegistrar): a payload's codec and handler on its channel.
package net.neoforged.neoforge.network.registration;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.Channel;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(Channel.S2C, type, codec, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(Channel.C2S, type, codec, handler);
    }

    @SuppressWarnings("unchecked")
    private <T extends CustomPacketPayload> PayloadRegistrar register(Channel channel, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        channel.register(type, codec);
        // The context here gives only player(), from the server context or else the client's own
        // player, and its enqueueWork runs at once rather than on NeoForge's main-thread queue.
        channel.receivers.put(type, (payload, context) -> handler.handle((T) payload, (IPayloadContext) () ->
                context instanceof ServerPlayNetworking.Context server ? server.player() : Minecraft.getInstance().player));
        return this;
    }
}
