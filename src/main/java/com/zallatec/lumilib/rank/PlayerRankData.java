/*
 * Holds one player's rank ids in insertion order, together with an absolute expiry time for each
 * id. Every method synchronizes on the instance, so the rank set and the expiry map always change
 * together. purgeExpired drops ids whose expiry has passed and returns them, so the owner can
 * publish removals.
 */
package com.zallatec.lumilib.rank;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Rank state for one player. */
public final class PlayerRankData {
    private final UUID playerId;
    private final Set<String> ranks = new LinkedHashSet<String>();
    /**
     * Kept in step with ranks: each held id has an entry here, and Long.MAX_VALUE means the rank
     * is permanent.
     */
    private final Map<String, Long> expirations = new LinkedHashMap<String, Long>();

    public PlayerRankData(UUID playerId) { this.playerId = playerId; }
    public UUID playerId() { return playerId; }
    public synchronized Set<String> ranks() { return Collections.unmodifiableSet(new LinkedHashSet<String>(ranks)); }
    public synchronized boolean add(String id) { return add(id, Long.MAX_VALUE); }
    public synchronized boolean add(String id, long expiresAtMillis) {
        if (id == null) return false;
        boolean changed = ranks.add(id);
        // A non-positive expiry is stored as permanent. Re-adding an id that is already held
        // returns false but still overwrites its expiry, so add(id) turns a temporary rank
        // permanent.
        expirations.put(id, expiresAtMillis <= 0L ? Long.MAX_VALUE : expiresAtMillis);
        return changed;
    }
    public synchronized boolean remove(String id) { expirations.remove(id); return ranks.remove(id); }

    /** Replaces all ranks with one primary rank. */
    public synchronized void replace(String id) {
        ranks.clear();
        expirations.clear();
        // The replacement rank is added as permanent.
        if (id != null) add(id);
    }
    public synchronized void clear() { ranks.clear(); expirations.clear(); }

    /** Returns the absolute millisecond expiry, or Long.MAX_VALUE for a permanent rank. */
    public synchronized long expiresAt(String id) {
        Long value = expirations.get(id);
        return value == null ? Long.MAX_VALUE : value;
    }

    /** Removes expired entries and returns the rank identifiers that changed. */
    public synchronized Set<String> purgeExpired(long now) {
        Set<String> removed = new LinkedHashSet<String>();
        // Iterates a copy so ranks can be removed inside the loop. An expiry equal to now counts
        // as expired: expiry 1000 with now 1000 is removed.
        for (String id : new LinkedHashSet<String>(ranks)) if (expiresAt(id) != Long.MAX_VALUE && expiresAt(id) <= now) { ranks.remove(id); expirations.remove(id); removed.add(id); }
        return removed;
    }
}
