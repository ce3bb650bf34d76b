/*
 * Immutable record of who tried which action on which inventory slot, passed to slot access
 * events. Values are stored as given, and player may be null because SlotGuard passes it through
 * unchecked.
 */
package com.zallatec.lumilib.slot;

import java.util.UUID;

/** Event data describing a slot access attempt. */
public final class SlotPermissionContext {
    private final UUID player;
    private final String inventoryId;
    private final int slot;
    private final SlotAction action;

    public SlotPermissionContext(UUID player, String inventoryId, int slot, SlotAction action) {
        this.player = player;
        this.inventoryId = inventoryId;
        this.slot = slot;
        this.action = action;
    }

    public UUID player() { return player; }
    public String inventoryId() { return inventoryId; }
    public int slot() { return slot; }
    public SlotAction action() { return action; }
}
