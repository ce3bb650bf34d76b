/*
 * Holds one process-wide list of reload listeners. Callers register with onReload, then call
 * reload with a RecipeSink, and each listener gets that sink in the order it was registered so it
 * can add recipes or remove them by id.
 */
package com.zallatec.lumilib.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Registry of listeners that are notified when recipes are reloaded. */
public final class ContentApi {
    /**
     * Copy-on-write lets reload walk the list while another thread registers; a listener added
     * during a reload is not called until the next reload.
     */
    private static final List<ReloadListener> LISTENERS = new CopyOnWriteArrayList<>();

    private ContentApi() {}

    public static void onReload(ReloadListener listener) { if (listener != null) LISTENERS.add(listener); }

    public static void reload(RecipeSink sink) { for (ReloadListener listener : LISTENERS) listener.reloaded(sink); }

    public static List<ReloadListener> listeners() { return Collections.unmodifiableList(new ArrayList<>(LISTENERS)); }

    public interface RecipeSink {
        void add(Recipe recipe);
        void remove(String id);
    }

    public interface Recipe {
        String id();
        String type();
        String json();
    }

    public interface ReloadListener {
        void reloaded(RecipeSink sink);
    }
}
