/*
 * Server-to-client packet that carries the journal entries and a flag saying whether the journal
 * was opened. The record holds no format of its own: JournalNetworkManager writes and reads the
 * bytes, and the record only repackages the decoded SyncData.
 */
package net.selvabex.travellershandbook.loaders.neoforge;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.selvabex.travellershandbook.networking.JournalNetworkManager;

public record NeoForgeSyncPayload(List<JournalNetworkManager.SyncEntry> entries, boolean journalOpened)
        implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<NeoForgeSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(JournalNetworkManager.SYNC_PACKET_ID);
    /**
     * Encoding and decoding both go through JournalNetworkManager, so writeSync and readSync must
     * keep the same field order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, NeoForgeSyncPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buffer, payload) -> JournalNetworkManager.writeSync(buffer, payload.entries(), payload.journalOpened()),
                    buffer -> {
                        // readSync returns its own SyncData holder, which is unpacked here into
                        // the record's two components.
                        JournalNetworkManager.SyncData data = JournalNetworkManager.readSync(buffer);
                        return new NeoForgeSyncPayload(data.entries(), data.journalOpened());
                    }
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the type built from SYNC_PACKET_ID, matching the client-side registration in
        // NeoForgeNetwork.
        return TYPE;
    }
}
