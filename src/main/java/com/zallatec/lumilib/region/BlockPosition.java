/*
 * Immutable block coordinate tagged with a dimension id.
 */
package com.zallatec.lumilib.region;

public final class BlockPosition {
    public final String dimension;
    public final int x;
    public final int y;
    public final int z;

    public BlockPosition(String dimension, int x, int y, int z) {
        // A null dimension falls back to the overworld id, so dimension is never null.
        this.dimension = dimension == null ? "minecraft:overworld" : dimension;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
