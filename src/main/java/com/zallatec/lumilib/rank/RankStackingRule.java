package com.zallatec.lumilib.rank;

/** Deterministic policy used whenever multiple effective ranks affect one slot. */
public enum RankStackingRule {
    /** Orders by priority; the default rule. */
    HIGHEST_PRIORITY,
    /** Prefers the rank with the widest declared slot range, then priority. */
    WIDEST_SLOT_RANGE,
    /** Suppresses explicitly declared incompatible rank sets. */
    EXPLICIT_CONFLICTS
}
