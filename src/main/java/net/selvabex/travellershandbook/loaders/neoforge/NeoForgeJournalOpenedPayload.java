/*
 * Defines the empty client-to-server packet that tells the server the player opened the journal.
 * Its id comes from JournalNetworkManager, and NeoForgeNetwork registers its server handler.
 */
package net.selvabex.travellershandbook.loaders.neoforge;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.selvabex.travellershandbook.networking.JournalNetworkManager;

public record NeoForgeJournalOpenedPayload() implements CustomPacketPayload {
    /**
     * Binds the payload to the shared packet id, which must match the id used at registration.
     */
    public static final CustomPacketPayload.Type<NeoForgeJournalOpenedPayload> TYPE =
            new CustomPacketPayload.Type<>(JournalNetworkManager.JOURNAL_OPENED_PACKET_ID);
    // The packet carries no data; its arrival is the signal.
    public static final StreamCodec<RegistryFriendlyByteBuf, NeoForgeJournalOpenedPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buffer, payload) -> {
                    },
                    buffer -> new NeoForgeJournalOpenedPayload()
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // NeoForge uses this type to pick the codec and handler for outgoing packets.
        return TYPE;
    }
}
