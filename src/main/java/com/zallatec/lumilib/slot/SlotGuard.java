/*
 * Decides whether a player may act on an inventory slot. A check first posts a cancellable event
 * for the action. It then either lets automation through, defers to the registered inventory's own
 * rules, or, for unregistered inventories, consults the rank manager. Each block here increments
 * the blocked metric, writes an audit line and returns a denial message. The two flags are
 * volatile, so a change made on another thread is seen by later checks.
 */
package com.zallatec.lumilib.slot;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.event.EventDispatcher;
import com.zallatec.lumilib.event.RankEvents;
import com.zallatec.lumilib.rank.RankManager;
import com.zallatec.lumilib.render.TooltipFormatter;
import com.zallatec.lumilib.storage.RankedInventory;
import com.zallatec.lumilib.storage.RankedStorageApi;

import java.util.UUID;

/** Central authority that combines event cancellation with rank/access checks. */
public final class SlotGuard {
    private final RankManager ranks;
    private final EventDispatcher events;
    /**
     * Defaults to true, so automated access is checked unless this is turned off.
     */
    private volatile boolean protectAutomation = true;
    /**
     * Defaults to false, so unregistered inventories are allowed without rank checks.
     */
    private volatile boolean protectUnregisteredInventories = false;

    public SlotGuard(RankManager ranks, EventDispatcher events) {
        this.ranks = ranks;
        this.events = events;
    }

    /** Sets whether automated access is subject to slot checks. */
    public void setProtectAutomation(boolean protect) { protectAutomation = protect; }
    /** Returns whether automation access is protected. */
    public boolean protectsAutomation() { return protectAutomation; }

    /** Sets whether unregistered inventories also obey rank checks. */
    public void setProtectUnregisteredInventories(boolean protect) {
        protectUnregisteredInventories = protect;
    }

    /** Returns whether unregistered inventories are also protected. */
    public boolean protectsUnregisteredInventories() {
        return protectUnregisteredInventories;
    }

    /** Checks whether {@code player} (or null) can perform {@code action} on the slot. */
    public SlotDecision check(UUID player, String inventoryId, int slot, SlotAction action) {
        return check(player, inventoryId, slot, action, false);
    }

    /** Checks access, treating the attempt as automated when {@code automation} is set. */
    public SlotDecision check(UUID player, String inventoryId, int slot, SlotAction action, boolean automation) {
        // Counted before any outcome, so every call increments the checked metric.
        LumiLib.metrics().checked();
        SlotPermissionContext context = new SlotPermissionContext(player, inventoryId, slot, action);
        // Picks the event subtype by action; USE falls through to the base access event.
        RankEvents.BeforeSlotAccessEvent event = action == SlotAction.INSERT
                ? new RankEvents.BeforeItemInsertEvent(context)
                : action == SlotAction.EXTRACT
                ? new RankEvents.BeforeItemExtractEvent(context)
                : action == SlotAction.MOVE
                ? new RankEvents.BeforeItemMoveEvent(context)
                : action == SlotAction.DROP
                ? new RankEvents.BeforeItemDropEvent(context)
                : action == SlotAction.SWAP
                ? new RankEvents.BeforeItemSwapEvent(context)
                : new RankEvents.BeforeSlotAccessEvent(context);
        events.post(event);
        // A cancelled event denies even automation and registered-inventory access, since this
        // runs before both.
        if (event.cancelled()) {
            LumiLib.metrics().recordBlocked();
            LumiLib.audit().record("blocked_event player=" + player + " inventory=" + inventoryId
                    + " slot=" + slot + " action=" + action);
            return SlotDecision.deny("Access denied by an integration.");
        }
        // Automation skips the rank checks only after event listeners have had their chance to
        // cancel.
        if (automation && !protectAutomation) return SlotDecision.allow();

        // For a registered inventory, its own check decides, with the automation flag passed
        // along; no locked-click event or audit line is written here.
        RankedInventory registered = RankedStorageApi.get(inventoryId);
        if (registered != null) {
            return RankedStorageApi.check(player, inventoryId, slot, action, automation);
        }
        if (!protectUnregisteredInventories) return SlotDecision.allow();
        // Reached only for unregistered inventories while their protection is on.
        if (ranks.mayUse(player, slot)) return SlotDecision.allow();
        // Listeners of the locked-click event can change only the message; the result is a denial
        // either way.
        RankEvents.LockedSlotClickEvent locked = new RankEvents.LockedSlotClickEvent(context);
        events.post(locked);
        LumiLib.metrics().recordBlocked();
        LumiLib.audit().record("blocked_slot player=" + player + " inventory=" + inventoryId
                + " slot=" + slot + " action=" + action);
        // Without a cancel, the message comes from the rank affecting the slot, or reads "Locked
        // slot N" if none applies; a null player leaves the player placeholder empty.
        return locked.cancelled()
                ? SlotDecision.deny("Access denied by an integration.")
                : SlotDecision.deny(TooltipFormatter.locked(ranks.affecting(player, slot), slot,
                player == null ? "" : player.toString()));
    }
}
