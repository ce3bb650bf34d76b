/*
 * Records whether optional mods are present. A pluggable Probe answers for each id, detect asks it
 * and caches the resulting OptionalDependency by id, and loaded and all read only that cache.
 */
package com.zallatec.lumilib.dependency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** Optional-mod detector. */
public final class DependencyRegistry {
    private static final ConcurrentHashMap<String, OptionalDependency> DEPENDENCIES = new ConcurrentHashMap<>();
    /**
     * Until installProbe replaces it, this probe reports every id as absent; volatile makes a new
     * probe visible to other threads.
     */
    private static volatile Probe probe = id -> false;

    private DependencyRegistry() {}

    public static void installProbe(Probe value) { if (value != null) probe = value; }

    /**
     * A null id is neither probed nor cached and gives loaded false; detecting an id again
     * overwrites its cached entry.
     */
    public static OptionalDependency detect(String id, String displayName) {
        OptionalDependency result = new OptionalDependency(id, displayName, id != null && probe.loaded(id));
        if (id != null) DEPENDENCIES.put(id, result);
        return result;
    }

    /**
     * An id never passed to detect counts as not loaded.
     */
    public static boolean loaded(String id) { OptionalDependency value = DEPENDENCIES.get(id); return value != null && value.loaded(); }

    public static List<OptionalDependency> all() { return Collections.unmodifiableList(new ArrayList<>(DEPENDENCIES.values())); }

    public interface Probe { boolean loaded(String id); }
}
