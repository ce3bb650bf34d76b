/*
 * Immutable snapshot of the plugin settings: starting slot, rank list, automation and demotion
 * flags, default rank, rank aliases and visual settings. The shorter constructors fill in a
 * default rank, an empty alias map or default visuals, then delegate to the seven-argument
 * constructor. That constructor validates the input, resolves the default rank through the aliases
 * and stores copies. defaults() builds ten ranks in code with automation protection and item
 * keeping turned on.
 */
package com.zallatec.lumilib.config;

import com.zallatec.lumilib.rank.RankDefinition;
import com.zallatec.lumilib.slot.DemotionPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Immutable loaded configuration. */
public final class LumiLibConfig {
  public static final int SCHEMA_VERSION = 1;
  private final int startingSlot;
  private final List<RankDefinition> ranks;
  private final boolean protectAutomation;
  private final boolean keepStoredItemsOnDemotion;
  private final DemotionPolicy demotionPolicy;
  private final String defaultRank;
  private final Map<String, String> aliases;
  private final VisualSettings visuals;

  public LumiLibConfig(
      int startingSlot,
      List<RankDefinition> ranks,
      boolean protectAutomation,
      boolean keepStoredItemsOnDemotion) {
    // The default rank becomes the first rank's id, or null for an empty list. A null list also
    // gets null here and is then rejected by the full constructor.
    this(startingSlot, ranks, protectAutomation, keepStoredItemsOnDemotion,
        ranks == null || ranks.isEmpty() ? null : ranks.get(0).id(), Collections.emptyMap(), VisualSettings.defaults());
  }

  public LumiLibConfig(
      int startingSlot,
      List<RankDefinition> ranks,
      boolean protectAutomation,
      boolean keepStoredItemsOnDemotion,
      String defaultRank,
      Map<String, String> aliases) {
    this(startingSlot, ranks, protectAutomation, keepStoredItemsOnDemotion, defaultRank, aliases,
        VisualSettings.defaults());
  }

  public LumiLibConfig(
      int startingSlot,
      List<RankDefinition> ranks,
      boolean protectAutomation,
      boolean keepStoredItemsOnDemotion,
      String defaultRank,
      Map<String, String> aliases,
      VisualSettings visuals) {
    if (ranks == null) throw new IllegalArgumentException("ranks cannot be null");
    // Only the starting-slot warning is fatal. The other validator warnings, such as overlapping
    // ranges or fewer than ten ranks, are discarded here.
    List<String> warnings = ConfigValidator.validate(ranks, startingSlot);
    for (String warning : warnings) if (warning.startsWith("starting-slot")) throw new IllegalArgumentException(warning);
    this.startingSlot = startingSlot;
    // Copies the list and alias map, so the caller can edit its own list or map afterwards without
    // changing this config.
    this.ranks = Collections.unmodifiableList(new ArrayList<>(ranks));
    this.protectAutomation = protectAutomation;
    this.keepStoredItemsOnDemotion = keepStoredItemsOnDemotion;
    // The policy is derived only from the keep flag, so the flag and the policy always agree.
    this.demotionPolicy = keepStoredItemsOnDemotion ? DemotionPolicy.KEEP_STORED_ITEMS : DemotionPolicy.EJECT_TO_INVENTORY;
    this.aliases = Collections.unmodifiableMap(new LinkedHashMap<>(aliases == null ? Collections.<String, String>emptyMap() : aliases));
    Set<String> rankIds = new HashSet<>();
    for (RankDefinition rank : ranks) if (rank != null) rankIds.add(rank.id());
    // The default is lowercased and, if it is an alias key, replaced by the lowercased target.
    // With alias vip=rank_3, the default "VIP" resolves to rank_3. Alias keys and rank ids are
    // compared as stored, so only lowercase ones can match.
    String resolvedDefault = defaultRank == null ? null : defaultRank.toLowerCase(Locale.ROOT);
    if (resolvedDefault != null && this.aliases.containsKey(resolvedDefault)) resolvedDefault = this.aliases.get(resolvedDefault).toLowerCase(Locale.ROOT);
    if (resolvedDefault != null && !rankIds.contains(resolvedDefault)) {
      throw new IllegalArgumentException("Unknown default rank: " + defaultRank);
    }
    // Every alias target must name an existing rank once lowercased, or construction fails, even
    // if the alias is never used.
    for (Map.Entry<String, String> alias : this.aliases.entrySet()) {
      if (!rankIds.contains(alias.getValue().toLowerCase(Locale.ROOT))) {
        throw new IllegalArgumentException("Alias " + alias.getKey() + " targets unknown rank: " + alias.getValue());
      }
    }
    this.defaultRank = resolvedDefault;
    this.visuals = visuals == null ? VisualSettings.defaults() : visuals;
  }

  public int startingSlot() { return startingSlot; }
  public List<RankDefinition> ranks() { return ranks; }
  public boolean protectAutomation() { return protectAutomation; }
  public boolean keepStoredItemsOnDemotion() { return keepStoredItemsOnDemotion; }
  public DemotionPolicy demotionPolicy() { return demotionPolicy; }
  public String defaultRank() { return defaultRank; }
  public Map<String, String> aliases() { return aliases; }
  public VisualSettings visuals() { return visuals; }

  /** Ten default ranks, each unlocking nine more slots than the previous one. */
  public static LumiLibConfig defaults() {
    List<RankDefinition> ranks = new ArrayList<>();
    for (int i = 0; i < 10; i++) {
      // Rank i (counting from 0) covers slots 0 to 9(i+1)-1 with priority i, so rank_3 covers 0–26
      // and rank_10 covers 0–89.
      ranks.add(new RankDefinition(
          "rank_" + (i + 1), "Rank " + (i + 1), true, i, 0, ((i + 1) * 9) - 1,
          Collections.<String>emptyList(), 0x55aaff,
          "Requires %rank%", "Slot %slot% requires %rank%"));
    }
    // The four-argument constructor makes rank_1 the default rank.
    return new LumiLibConfig(0, ranks, true, true);
  }
}
