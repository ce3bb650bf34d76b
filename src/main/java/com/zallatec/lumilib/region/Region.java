package com.zallatec.lumilib.region;

import java.util.function.Predicate;

public final class Region {
    public final String id;
    public final String dimension;
    public final BlockPosition min;
    public final BlockPosition max;

    private final Predicate<String> blockFilter;

    public Region(String id, String dimension, BlockPosition min, BlockPosition max, Predicate<String> blockFilter) {
        this.id = id;
        this.dimension = dimension;
        this.min = min;
        this.max = max;
        this.blockFilter = blockFilter;
    }

    /** Returns {@code true} if {@code p} lies within this region's bounds (dimension checked). */
    public boolean contains(BlockPosition p) {
        // Only this region's own dimension is compared; the dimensions stored on min and max are
        // not read.
        if (p == null || !dimension.equals(p.dimension)) {
            return false;
        }
        // Corners may be given in any order; each axis is normalized. Example: min.x=10, max.x=2
        // covers x from 2 to 10.
        return p.x >= Math.min(min.x, max.x) && p.x <= Math.max(min.x, max.x)
                && p.y >= Math.min(min.y, max.y) && p.y <= Math.max(min.y, max.y)
                && p.z >= Math.min(min.z, max.z) && p.z <= Math.max(min.z, max.z);
    }

    /** Returns {@code true} if the given block id passes this region's filter. */
    public boolean acceptsBlock(String blockId) {
        // A null filter accepts every block id.
        return blockFilter == null || blockFilter.test(blockId);
    }
}
