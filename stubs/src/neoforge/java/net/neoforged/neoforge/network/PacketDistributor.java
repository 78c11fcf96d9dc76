// Stand-in for NeoForge's PacketDistributor (net.neoforged.neoforge.network.PacketDistributor): payloads to the server or the one player.
package net.neoforged.neoforge.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.Channel;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(Channel.C2S, payload, payloads);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // The player argument is ignored, unlike NeoForge, which sends only to that player's
        // connection.
        send(Channel.S2C, payload, payloads);
    }

    private static void send(Channel channel, CustomPacketPayload payload, CustomPacketPayload[] payloads) {
        channel.send(payload);
        for (CustomPacketPayload p : payloads) channel.send(p);
    }
}
