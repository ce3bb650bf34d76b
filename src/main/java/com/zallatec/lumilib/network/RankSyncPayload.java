/*
 * Pairs a player with rank names for sync. Ranks are copied into a read-only list, so the caller's
 * later edits don't show, and a null collection throws.
 */
package com.zallatec.lumilib.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

/** Transport-neutral server/client rank synchronization event. */
public final class RankSyncPayload {
    private final UUID player; private final Collection<String> ranks;
    public RankSyncPayload(UUID player, Collection<String> ranks) { this.player = player; this.ranks = Collections.unmodifiableCollection(new ArrayList<>(ranks)); }
    public UUID player() { return player; }
    public Collection<String> ranks() { return ranks; }
}
