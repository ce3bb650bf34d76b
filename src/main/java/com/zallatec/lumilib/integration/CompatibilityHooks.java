/*
 * Lets another mod answer a slot check for a player, slot key and slot index.
 */
package com.zallatec.lumilib.integration;

import com.zallatec.lumilib.slot.SlotDecision;

import java.util.UUID;

public interface CompatibilityHooks {
    String modId();
    SlotDecision check(UUID player, String slotKey, int slot, boolean create);
}
