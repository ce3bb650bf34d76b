/*
 * Immutable named point in a dimension with an optional expiry time, compared against a
 * caller-supplied clock.
 */
package com.zallatec.lumilib.waypoint;

import com.zallatec.lumilib.region.BlockPosition;

public final class Waypoint {
    private final String id;
    private final String name;
    private final String dimension;
    private final BlockPosition position;
    private final long expiresAt;

    public Waypoint(String id, String name, String dimension, BlockPosition position, long expiresAt) {
        this.id = id;
        this.name = name;
        this.dimension = dimension;
        this.position = position;
        this.expiresAt = expiresAt;
    }

    public String id() { return id; }
    public String name() { return name; }
    public String dimension() { return dimension; }
    public BlockPosition position() { return position; }
    public long expiresAt() { return expiresAt; }
    /**
     * A negative expiresAt means no expiry; otherwise the waypoint counts as expired from the
     * exact instant now equals expiresAt.
     */
    public boolean expired(long now) { return expiresAt >= 0L && now >= expiresAt; }
}
