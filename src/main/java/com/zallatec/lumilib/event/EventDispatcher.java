package com.zallatec.lumilib.event;

import java.util.ArrayList;
import java.util.List;

/** Synchronous event dispatcher; listeners are called from a snapshot of the subscriber list. */
public final class EventDispatcher {
    private final List<Listener> listeners = new ArrayList<>();

    public synchronized void subscribe(Listener listener) { if (listener != null) listeners.add(listener); }

    public void post(Object event) {
        List<Listener> snapshot;
        // Copy under the lock, then call outside it, so listeners may subscribe during a post;
        // newcomers first hear the next event.
        synchronized (this) { snapshot = new ArrayList<>(listeners); }
        // A listener that throws stops delivery to the rest of the snapshot.
        for (Listener listener : snapshot) listener.onEvent(event);
    }

    public interface Listener { void onEvent(Object event); }
}
