package com.zallatec.lumilib.slot;

/** Determines how stored items are handled when a slot is demoted. */
public enum DemotionPolicy {
    /** Items remain stored. */
    KEEP_STORED_ITEMS,
    /** Items are moved into the player's inventory. */
    EJECT_TO_INVENTORY,
    /** Items are dropped into the world. */
    EJECT_TO_WORLD,
    /** Demotion is denied. */
    DENY_DEMOTION
}
