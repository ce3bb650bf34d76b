package com.zallatec.lumilib.transform;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loader-independent form/transformation registry, one active form per player.
 */
public final class TransformationApi {
    private static final ConcurrentHashMap<UUID, Form> ACTIVE = new ConcurrentHashMap<>();

    private TransformationApi() {
    }

    public interface Form {
        String id();

        /**
         * Platform bridge called when the form starts.
         */
        void apply(UUID player);

        /**
         * Platform bridge called when the form ends.
         */
        void remove(UUID player);
    }

    public static void set(UUID player, Form form) {
        if (player == null || form == null) return;
        // The new form is stored before the old one is removed, so get already returns it during
        // old.remove.
        Form old = ACTIVE.put(player, form);
        // Setting the form that is already active calls remove and then apply on the same form.
        if (old != null) old.remove(player);
        form.apply(player);
    }

    public static Form get(UUID player) {
        return ACTIVE.get(player);
    }

    public static void clear(UUID player) {
        // Removal is atomic, so only one concurrent clear receives the old form and calls remove
        // on it.
        Form old = player == null ? null : ACTIVE.remove(player);
        if (old != null) old.remove(player);
    }
}
