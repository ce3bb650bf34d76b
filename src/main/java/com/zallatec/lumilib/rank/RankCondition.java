package com.zallatec.lumilib.rank;

import java.util.UUID;

/** A requirement that can gate authority from a rank. */
public interface RankCondition {
    /** Returns whether this condition is satisfied for the player and rank. */
    boolean test(UUID player, RankDefinition rank);

    /** Human-readable identity of this condition. */
    String description();
}
