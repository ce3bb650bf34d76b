/*
 * Simulates slot interactions without a game loader by bounds-checking a slot against a fixed slot
 * count and then asking a supplied SlotGuard for the decision. The count is validated once at
 * construction and never changes.
 */
package com.zallatec.lumilib.test;

import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.slot.SlotDecision;
import com.zallatec.lumilib.slot.SlotGuard;

import java.util.UUID;

/**
 * Loader-independent inventory simulator for interaction testing.
 */
public final class SimulatedInventory {
    private final int slots;

    public SimulatedInventory(
            int slots
    ) {
        if (slots < 0)
            throw new IllegalArgumentException(
                    "slots must be non-negative"
            );
        this.slots = slots;
    }

    public SlotDecision simulate(
            SlotGuard guard,
            UUID player,
            String inventoryId,
            int slot,
            SlotAction action
    ) {
        // A missing guard is a caller error and throws, unlike an out-of-range slot, which yields
        // a denial.
        if (guard == null)
            throw new IllegalArgumentException(
                    "guard is required"
            );

        // Out-of-range slots never reach the guard; with 9 slots, slot 9 or -1 is denied here.
        if (slot < 0 || slot >= slots)
            return SlotDecision.deny(
                    "Slot is outside the inventory."
            );

        return guard.check(
                player,
                inventoryId,
                slot,
                action
        );
    }

    public int slots() {
        return slots;
    }
}
