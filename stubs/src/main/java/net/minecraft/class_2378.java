// Stand-in for Minecraft's Registry (net.minecraft.core.Registry).
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface class_2378<T> {
    boolean method_10250(class_2960 id);

    T method_10223(class_2960 id);

    class_2960 method_10221(T value);

    Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag);

    /** A registry of values by id (with a default value when defaultId is set) and its tags. */
    final class Mapped<T> implements class_7922<T> {
        private final Map<class_2960, T> byId = new LinkedHashMap<>();
        private final Map<T, class_2960> ids = new IdentityHashMap<>();
        private final class_2960 defaultId;
        public Map<class_2960, List<T>> tags = Map.of();

        public Mapped(String defaultId) {
            this.defaultId = defaultId == null ? null : class_2960.method_60654(defaultId);
        }

        public T add(String id, T value) {
            class_2960 key = class_2960.method_60654(id);
            // A repeated id overwrites the earlier value here; Minecraft's registry throws on a
            // duplicate key.
            byId.put(key, value);
            ids.put(value, key);
            return value;
        }

        public boolean method_10250(class_2960 id) {
            return byId.containsKey(id);
        }

        public T method_10223(class_2960 id) {
            T value = byId.get(id);
            return value != null || defaultId == null ? value : byId.get(defaultId);
        }

        public class_2960 method_10221(T value) {
            class_2960 id = ids.get(value);
            return id != null ? id : defaultId;
        }

        public Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag) {
            return Optional.ofNullable(tags.get(tag.id())).map(class_6885.class_6888::new);
        }
    }
}
