package com.zallatec.lumilib.region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Thread-safe region registry with point lookup. */
public final class RegionApi {
    private static final List<Region> REGIONS = new CopyOnWriteArrayList<>();

    private RegionApi() {}

    /** Registers {@code region}, replacing any existing region with the same id. */
    public static synchronized void register(Region region) {
        if (region != null) {
            // The old entry is removed first, so the region moves to the end of the iteration
            // order.
            remove(region.id);
            REGIONS.add(region);
        }
    }

    /** Removes the region with the given id, if present. */
    public static void remove(String id) {
        if (id != null) {
            REGIONS.removeIf(r -> id.equals(r.id));
        }
    }

    /** Returns all registered regions containing {@code position}. */
    public static List<Region> at(BlockPosition position) {
        List<Region> result = new ArrayList<>();
        // Iterates the copy-on-write snapshot, so concurrent registration never throws here. A
        // null position yields an empty list.
        for (Region region : REGIONS) {
            if (region.contains(position)) {
                result.add(region);
            }
        }
        return Collections.unmodifiableList(result);
    }

    /** Returns an unmodifiable snapshot of all registered regions. */
    public static List<Region> all() {
        return Collections.unmodifiableList(new ArrayList<>(REGIONS));
    }
}
