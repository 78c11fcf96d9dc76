// Stand-in for Fabric API's PayloadTypeRegistry: payload codecs per direction, and the queue of encoded payloads.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public interface PayloadTypeRegistry<B> {
    static PayloadTypeRegistry<class_9129> playS2C() {
        return Channel.S2C;
    }

    static PayloadTypeRegistry<class_9129> playC2S() {
        return Channel.C2S;
    }

    <T extends class_8710> class_8710.class_9154<T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec);

    /** One direction: codecs, receivers, and payloads sent but not yet delivered (encoded in a real buffer). */
    final class Channel implements PayloadTypeRegistry<class_9129> {
        /**
         * Fabric API's registry only records codecs. Here each direction also keeps receivers and
         * an in-memory queue, which send fills and deliver drains, with no connection between the
         * two.
         */
        public static final Channel S2C = new Channel(), C2S = new Channel();
        private final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs = new HashMap<>();
        public final Map<class_8710.class_9154<?>, BiConsumer<class_8710, Object>> receivers = new HashMap<>();
        private final ArrayDeque<Object[]> pending = new ArrayDeque<>();

        @Override
        public <T extends class_8710> class_8710.class_9154<T> register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
            if (codecs.putIfAbsent(id, codec) != null) throw new IllegalArgumentException("Payload type registered twice: " + id);
            // The id itself is returned, whereas Fabric API's register returns a pairing of the
            // type and its codec.
            return id;
        }

        @SuppressWarnings("unchecked")
        public void send(class_8710 payload) {
            class_8710.class_9154<?> type = payload.method_56479();
            class_9139<? super class_9129, class_8710> codec = (class_9139<? super class_9129, class_8710>) codecs.get(type);
            if (codec == null) throw new IllegalArgumentException("Payload type not registered: " + type);
            ByteBuf raw = Unpooled.buffer();
            codec.encode(new class_9129(raw), payload);
            pending.add(new Object[]{type, raw});
        }

        /** Decodes every pending payload with its codec and hands it to its receiver with the given context. */
        public void deliver(Object context) {
            for (Object[] p; (p = pending.poll()) != null; ) {
                BiConsumer<class_8710, Object> receiver = receivers.get(p[0]);
                if (receiver == null) continue;
                ByteBuf raw = (ByteBuf) p[1];
                class_8710 payload = (class_8710) codecs.get(p[0]).decode(new class_9129(raw));
                if (raw.isReadable()) throw new IllegalStateException("Payload " + p[0] + " left " + raw.readableBytes() + " bytes unread");
                receiver.accept(payload, context);
            }
        }

        public void clear() {
            pending.clear();
        }
    }
}
