/*
 * Collects readable warnings about a rank list and a starting slot without throwing, leaving
 * callers to decide which warnings are fatal.
 */
package com.zallatec.lumilib.config;

import com.zallatec.lumilib.rank.RankDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ConfigValidator {
  private ConfigValidator() { }

  public static List<String> validate(List<RankDefinition> ranks, int startingSlot) {
    List<String> warnings = new ArrayList<>();
    if (ranks == null || ranks.isEmpty()) warnings.add("No ranks are configured; players will have no unlocked slots.");
    if (startingSlot < 0) warnings.add("starting-slot must be zero or greater.");
    // A null list stops here after its warning. An empty list goes on to the size warning, and its
    // loops do nothing.
    if (ranks == null) return warnings;
    if (ranks.size() < 10) warnings.add("Fewer than ten rank entries are configured; ten defaults are recommended.");
    Set<String> ids = new HashSet<>();
    for (RankDefinition rank : ranks) {
      if (rank == null) { warnings.add("A null rank entry was ignored."); continue; }
      if (!ids.add(rank.id())) warnings.add("Duplicate rank id: " + rank.id());
      if (rank.firstSlot() < startingSlot) warnings.add("Rank " + rank.id() + " begins before starting-slot.");
      for (String parent : rank.inheritance()) {
        if (parent == null || parent.trim().isEmpty()) warnings.add("Rank " + rank.id() + " contains an empty inheritance reference.");
      }
    }
    // Checks every pair i<j. Two ranges overlap when each starts at or before the other's end: 0–8
    // and 0–17 overlap because 0<=17 and 0<=8. The ten default ranges all start at 0, so all 45
    // pairs warn.
    for (int i = 0; i < ranks.size(); i++) {
      for (int j = i + 1; j < ranks.size(); j++) {
        RankDefinition a = ranks.get(i); RankDefinition b = ranks.get(j);
        if (a != null && b != null && a.firstSlot() <= b.lastSlot() && b.firstSlot() <= a.lastSlot()) {
          warnings.add("Overlapping slot ranges: " + a.id() + " and " + b.id() + "; priority decides the displayed rank.");
        }
      }
    }
    return warnings;
  }
}
