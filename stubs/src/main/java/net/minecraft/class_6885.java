// Stand-in for Minecraft's HolderSet (net.minecraft.core.HolderSet).
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public interface class_6885<T> extends Iterable<class_6880<T>> {
    /** A named set: the values of a tag. */
    final class class_6888<T> implements class_6885<T> {
        private final List<class_6880<T>> holders;

        public class_6888(List<T> values) {
            holders = values.stream().<class_6880<T>>map(v -> () -> v).toList();
        }

        @Override
        public Iterator<class_6880<T>> iterator() {
            return holders.iterator();
        }
    }
}
