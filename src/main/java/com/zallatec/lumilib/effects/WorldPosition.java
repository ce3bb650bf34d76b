/*
 * Immutable point in a named dimension; a null dimension falls back to the overworld id, so the
 * dimension field is never null.
 */
package com.zallatec.lumilib.effects;

/** Dimension-scoped world position effect target. */
public final class WorldPosition {
    public final String dimension;
    public final double x;
    public final double y;
    public final double z;

    public WorldPosition(String dimension, double x, double y, double z) {
        this.dimension = dimension == null ? "minecraft:overworld" : dimension;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
