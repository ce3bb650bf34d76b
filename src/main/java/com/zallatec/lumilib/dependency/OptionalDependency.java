/*
 * Immutable record of one optional dependency: its id, its display name and whether it was loaded
 * when the record was built.
 */
package com.zallatec.lumilib.dependency;

/** Optional mod dependency state. */
public final class OptionalDependency {
    private final String id;
    private final String displayName;
    private final boolean loaded;

    public OptionalDependency(String id, String displayName, boolean loaded) {
        this.id = id;
        this.displayName = displayName;
        this.loaded = loaded;
    }

    public String id() { return id; }
    public String displayName() { return displayName; }
    public boolean loaded() { return loaded; }
}
