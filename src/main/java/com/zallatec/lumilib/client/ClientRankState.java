/*
 * Client-side cache of each player's rank ids in a concurrent map; each update replaces the
 * player's whole set.
 */
package com.zallatec.lumilib.client;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientRankState {
  private static final Map<UUID, Set<String>> RANKS = new ConcurrentHashMap<>();

  private ClientRankState() {}

  public static void apply(UUID player, Iterable<String> ranks) {
    // Copies into an insertion-ordered set, so later changes to the caller's iterable do not reach
    // the cache and duplicate ids collapse.
    Set<String> copy = new LinkedHashSet<>();
    for (String rank : ranks) copy.add(rank);
    RANKS.put(player, Collections.unmodifiableSet(copy));
  }

  public static Set<String> ranks(UUID player) {
    Set<String> result = RANKS.get(player);
    // Unknown players get an empty set rather than null.
    return result == null ? Collections.emptySet() : result;
  }

  public static void clear() {
    RANKS.clear();
  }
}
