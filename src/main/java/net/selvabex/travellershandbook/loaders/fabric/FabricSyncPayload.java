/*
 * Server-to-client packet carrying the journal entry list and the journal-opened flag under
 * JournalNetworkManager.SYNC_PACKET_ID. Its codec leaves the wire format to JournalNetworkManager:
 * writeSync encodes both fields, and readSync returns a SyncData that is unpacked back into the
 * record, so format changes belong there.
 */
package net.selvabex.travellershandbook.loaders.fabric;

import java.util.List;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.selvabex.travellershandbook.networking.JournalNetworkManager;

public record FabricSyncPayload(List<JournalNetworkManager.SyncEntry> entries, boolean journalOpened)
        implements class_8710 {
    public static final class_8710.class_9154<FabricSyncPayload> TYPE = new class_8710.class_9154<>(JournalNetworkManager.SYNC_PACKET_ID);
    public static final class_9139<class_9129, FabricSyncPayload> STREAM_CODEC = class_9139.method_56437(
            (buffer, payload) -> JournalNetworkManager.writeSync(buffer, payload.entries(), payload.journalOpened()),
            buffer -> {
                JournalNetworkManager.SyncData data = JournalNetworkManager.readSync(buffer);
                return new FabricSyncPayload(data.entries(), data.journalOpened());
            }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
