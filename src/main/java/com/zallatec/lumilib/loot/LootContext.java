/*
 * Holds the inputs one loot roll reads: player, dimension and biome for entry conditions, luck and
 * bait multipliers for weights, and the action count.
 */
package com.zallatec.lumilib.loot;

import java.util.UUID;

/** Immutable context for one loot roll. */
public final class LootContext {
    public final UUID player; public final String dimension, biome; public final double luck, baitMultiplier; public final long actionCount;
    public LootContext(UUID player,String dimension,String biome,double luck,double baitMultiplier,long actionCount){this.player=player;this.dimension=dimension;this.biome=biome;this.luck=luck;this.baitMultiplier=baitMultiplier;this.actionCount=actionCount;}
}
