// Stand-in for Fabric API's Event (net.fabricmc.fabric.api.event.Event): listeners called in order by the invoker.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public abstract class Event<T> {
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);

    /** An event whose invoker is built once over the live listener list. */
    public static <T> Event<T> of(Function<List<T>, T> invokerOf) {
        List<T> listeners = new CopyOnWriteArrayList<>();
        Event<T> event = new Event<>() {
            @Override
            public void register(T listener) {
                listeners.add(Objects.requireNonNull(listener));
            }
        };
        event.invoker = invokerOf.apply(listeners);
        return event;
    }
}
