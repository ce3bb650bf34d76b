package com.zallatec.lumilib.slot;

/** Describes the interaction attempted with a ranked slot. */
public enum SlotAction {
    /**
     * SlotGuard posts the base BeforeSlotAccessEvent for USE; the other actions have their own
     * subtypes.
     */
    USE,
    INSERT,
    EXTRACT,
    MOVE,
    DROP,
    SWAP
}
