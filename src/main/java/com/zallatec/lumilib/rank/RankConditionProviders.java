package com.zallatec.lumilib.rank;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** Optional runtime bridge for native world, economy, advancement and playtime lookups. */
public final class RankConditionProviders {
    /**
     * AtomicReference makes an install visible to threads evaluating conditions. Installing null
     * leaves no provider, so provider-backed conditions fail and world conditions match only a
     * null expected id.
     */
    private static final AtomicReference<Provider> CURRENT = new AtomicReference<Provider>();
    private RankConditionProviders() {}
    /** Installs the provider used by rank conditions. */
    public static void install(Provider provider) { CURRENT.set(provider); }
    /** Returns the installed provider, or null when none is installed. */
    public static Provider current() { return CURRENT.get(); }
    /** Synchronous lookup provider for rank conditions. */
    public interface Provider {
        /** Returns the player's current dimension id. */
        String dimension(UUID player);
        /** Returns the biome id for the player's current position. */
        String biome(UUID player);
        /** Returns whether the player has completed the advancement. */
        boolean advancement(UUID player, String advancementId);
        /** Returns the player's economy balance. */
        double balance(UUID player);
        /** Returns total playtime in server ticks. */
        long playtimeTicks(UUID player);
    }
}
