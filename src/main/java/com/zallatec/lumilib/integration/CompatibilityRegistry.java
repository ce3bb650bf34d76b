/*
 * Holds at most one hooks object per mod id, matched without regard to case. Each method locks the
 * class. Registering again moves the entry to the end, and all returns a read-only copy in that
 * order.
 */
package com.zallatec.lumilib.integration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CompatibilityRegistry {
    private static final List<CompatibilityHooks> HOOKS = new ArrayList<>();
    private CompatibilityRegistry() {}

    public static synchronized void register(CompatibilityHooks hooks) {
        if (hooks == null) return;
        // Replaces any hooks already registered for the same mod id.
        unregister(hooks.modId());
        HOOKS.add(hooks);
    }
    public static synchronized void unregister(String modId) {
        if (modId != null) HOOKS.removeIf(hook -> modId.equalsIgnoreCase(hook.modId()));
    }
    public static synchronized List<CompatibilityHooks> all() {
        return Collections.unmodifiableList(new ArrayList<>(HOOKS));
    }
}
