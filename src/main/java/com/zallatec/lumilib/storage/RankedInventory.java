package com.zallatec.lumilib.storage;

import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.slot.SlotDecision;
import com.zallatec.lumilib.slot.SlotPermissionContext;

import java.util.UUID;

/**
 * Main provider-facing ranked inventory interface.
 * <p>
 * Providers map menu slots to stable logical slots when the UI contains
 * controls, player inventory slots, or multiple storage regions.
 */
public interface RankedInventory {
    /** Registry ID of this ranked inventory. */
    String id();

    /** Provider-specific inventory/storage identifier. */
    default String inventoryId() {
        return id();
    }

    /** Number of ranked slots in the logical inventory model. */
    int slotCount();

    /** Maps a menu slot to a stable logical slot index, or -1 when not managed. */
    default int rankedSlotIndex(int menuSlotIndex) {
        // Identity mapping by default. In a 9-slot inventory, menu slot 3 stays 3, while 9 or -1
        // gives -1.
        return menuSlotIndex >= 0 && menuSlotIndex < slotCount() ? menuSlotIndex : -1;
    }

    /** Returns true when the supplied open menu/container matches this inventory. */
    default boolean matchesMenu(Object menu) {
        // This returns false unless overridden, so the registry's menu lookup never picks this
        // inventory on its own.
        return false;
    }

    /** Returns true when the supplied container is backed by this inventory. */
    default boolean matchesContainer(Object container) {
        return false;
    }

    /** Permission check for every supported slot operation. */
    SlotDecision check(SlotPermissionContext context);

    default String tooltip(int slot) {
        return "";
    }

    default int borderColor(int slot) {
        return 0xFFFFFF;
    }

    /** Player-sensitive tooltip override. */
    default String tooltip(UUID player, int slot) {
        // Overriding only the player-independent form is enough, because this overload falls back
        // to it.
        return tooltip(slot);
    }

    /** Player-sensitive border override. */
    default int borderColor(UUID player, int slot) {
        return borderColor(slot);
    }

    /** Default render metadata for a slot. */
    default SlotRenderMetadata render(int slot) {
        // The default render metadata does not use borderColor; its colours come from
        // SlotRenderMetadata.defaults.
        return SlotRenderMetadata.defaults(tooltip(slot), "Slot is locked.");
    }

    default String lockedMessage(SlotPermissionContext context) {
        return "Slot " + context.slot() + " is locked.";
    }

    default String lockedMessage(UUID player, int slot) {
        // This wraps the call in a USE context, so providers that override only the context form
        // also change this overload.
        return lockedMessage(new SlotPermissionContext(player, inventoryId(), slot, SlotAction.USE));
    }

    /** Allows sided inventories/automation to replace players, not allowed by default. */
    default boolean allowAutomation() {
        return false;
    }
}
