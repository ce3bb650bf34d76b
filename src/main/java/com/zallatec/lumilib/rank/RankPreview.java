/*
 * Lists the slots that a set of proposed rank ids would unlock. It reads only the registered
 * definitions and never the player's assignments.
 */
package com.zallatec.lumilib.rank;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/** Computes the unlocked slot set of proposed ranks without mutating player data. */
public final class RankPreview {
    private RankPreview() {}
    public static Set<Integer> unlocked(RankManager ranks, UUID player, Collection<String> proposed) {
        Set<Integer> result = new LinkedHashSet<Integer>();
        // A null manager or a null collection yields an empty set.
        if (ranks == null || proposed == null) return result;
        // Ids resolve through aliases; unknown or disabled ranks add nothing, and conditions,
        // inheritance and the default rank are not applied. Ranges 0-2 and 1-4 give {0,1,2,3,4}.
        for (String id : proposed) { RankDefinition r = ranks.get(id); if (r != null && r.enabled()) for (int s = r.firstSlot(); s <= r.lastSlot(); s++) result.add(s); }
        return result;
    }
}
