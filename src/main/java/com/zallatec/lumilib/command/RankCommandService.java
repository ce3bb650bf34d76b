/*
 * Thin command layer over a RankManager for add, remove, set, clear, list and info. It also has a
 * hand-built JSON export and a regex-based import that reads the same shape.
 */
package com.zallatec.lumilib.command;

import com.zallatec.lumilib.rank.RankDefinition;
import com.zallatec.lumilib.rank.RankManager;

import java.util.Collection;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Rank command operations backed by the rank manager. */
public final class RankCommandService {
  private final RankManager ranks;
  public RankCommandService(RankManager ranks) { this.ranks = ranks; }

  public boolean add(UUID player, String rank) { return ranks.add(player, rank); }
  public boolean remove(UUID player, String rank) { return ranks.remove(player, rank); }
  public void set(UUID player, String rank) { ranks.replace(player, rank); }
  public void clear(UUID player) { ranks.clear(player); }
  public Collection<String> list(UUID player) { return ranks.data(player).ranks(); }
  public RankDefinition info(String rank) { return ranks.get(rank); }
  public String export(UUID player) {
    // For a player holding rank_1 and rank_2 the result is
    // {"player":"<uuid>","ranks":["rank_1","rank_2"]}.
    StringBuilder out = new StringBuilder("{\"player\":\"").append(player).append("\",\"ranks\":[");
    boolean first = true;
    for (String rank : list(player)) { if (!first) out.append(','); out.append('"').append(rank).append('"'); first = false; }
    return out.append("]}").toString();
  }

  public void importRanks(UUID player, String json) {
    if (json == null) throw new IllegalArgumentException("Import data is required");
    // The player's ranks are cleared before parsing, so an import replaces rather than merges,
    // even when nothing valid is found.
    ranks.clear(player);
    Matcher m = Pattern.compile("\\\"([^\\\"]+)\\\"").matcher(json);
    boolean first = true;
    while (m.find()) {
      String value = m.group(1);
      // Every quoted string is a candidate. Only a leading "player" key is skipped outright; the
      // rest, including the uuid and the "ranks" key, are added only if ranks.get finds a
      // definition for them.
      if (first && "player".equals(value)) { first = false; continue; }
      if (ranks.get(value) != null) ranks.add(player, value);
      first = false;
    }
  }
}
