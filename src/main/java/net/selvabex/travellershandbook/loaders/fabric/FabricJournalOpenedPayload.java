/*
 * Client-to-server message with no content, whose meaning is carried entirely by its type, keyed
 * by JournalNetworkManager.JOURNAL_OPENED_PACKET_ID; the codec writes no bytes and decoding just
 * builds a fresh instance.
 */
package net.selvabex.travellershandbook.loaders.fabric;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.selvabex.travellershandbook.networking.JournalNetworkManager;

public record FabricJournalOpenedPayload() implements class_8710 {
    public static final class_8710.class_9154<FabricJournalOpenedPayload> TYPE = new class_8710.class_9154<>(JournalNetworkManager.JOURNAL_OPENED_PACKET_ID);
    public static final class_9139<class_9129, FabricJournalOpenedPayload> STREAM_CODEC = class_9139.method_56437(
            (buffer, payload) -> {
            },
            buffer -> new FabricJournalOpenedPayload()
    );

    /**
     * Returns the same TYPE that FabricNetwork registers together with STREAM_CODEC.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
