/*
 * Keeps a static registry of ranked inventories keyed by ID and a separate ordered set of IDs
 * whose protection is active, so registering and activating are two steps, and activation requires
 * prior registration. Menu and container resolution only consider active inventories, in
 * activation order, and return the first match. check denies unknown or inactive IDs, out-of-range
 * slots and disallowed automation before handing a context to the provider, while checkResolved
 * allows anything no active inventory claims. Every member except the ID-wrapping registration
 * overload synchronizes on the class, and that overload ends in the synchronized one.
 */
package com.zallatec.lumilib.storage;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.event.RankEvents;
import com.zallatec.lumilib.rank.RankDefinition;
import com.zallatec.lumilib.render.TooltipFormatter;
import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.slot.SlotDecision;
import com.zallatec.lumilib.slot.SlotPermissionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Global registry for ranked inventories and slot permission checks.
 * <p>
 * This API is side-agnostic. Providers implement {@link RankedInventory} once and use the same permission checks from server-side guards or client-side rich UI helpers.
 */
public final class RankedStorageApi {
    /**
     * Insertion-ordered; re-registering an existing ID replaces the provider but keeps its
     * original position in iteration.
     */
    private static final Map<String, RankedInventory> INVENTORIES = new LinkedHashMap<>();
    /**
     * Iteration order of this set decides which inventory wins when several active ones match the
     * same menu or container; re-adding an ID does not move it.
     */
    private static final Set<String> ACTIVE = new LinkedHashSet<>();

    private RankedStorageApi() {
    }

    /** Registers a provider under the given ID, delegating everything else to it. */
    public static void registerInventory(String id, RankedInventory provider) {
        // Without this check the wrapper would still be built, and the slotCount call during
        // registration would fail with a NullPointerException instead.
        if (provider == null) throw new IllegalArgumentException("Inventory provider is required");
        // The wrapper pins both id() and inventoryId() to the supplied ID, so a provider can be
        // registered under a name other than its own; every other method delegates unchanged, and
        // the ID itself is validated by the overload below.
        registerInventory(new RankedInventory() {
            @Override public String id() { return id; }
            @Override public String inventoryId() { return id; }
            @Override public int slotCount() { return provider.slotCount(); }
            @Override public int rankedSlotIndex(int menuSlotIndex) { return provider.rankedSlotIndex(menuSlotIndex); }
            @Override public boolean matchesMenu(Object menu) { return provider.matchesMenu(menu); }
            @Override public boolean matchesContainer(Object container) { return provider.matchesContainer(container); }
            @Override public SlotDecision check(SlotPermissionContext context) { return provider.check(context); }
            @Override public String tooltip(int slot) { return provider.tooltip(slot); }
            @Override public int borderColor(int slot) { return provider.borderColor(slot); }
            @Override public String tooltip(UUID player, int slot) { return provider.tooltip(player, slot); }
            @Override public int borderColor(UUID player, int slot) { return provider.borderColor(player, slot); }
            @Override public SlotRenderMetadata render(int slot) { return provider.render(slot); }
            @Override public String lockedMessage(SlotPermissionContext context) { return provider.lockedMessage(context); }
            @Override public String lockedMessage(UUID player, int slot) { return provider.lockedMessage(player, slot); }
            @Override public boolean allowAutomation() { return provider.allowAutomation(); }
        });
    }

    /** Registers a provider. */
    public static synchronized void registerInventory(RankedInventory inventory) {
        // Trimming means an ID of only spaces is rejected like an empty one.
        if (inventory == null || inventory.id() == null || inventory.id().trim().isEmpty())
            throw new IllegalArgumentException("Inventory ID is required");
        if (inventory.slotCount() < 0) throw new IllegalArgumentException("Slot count cannot be negative");
        // An existing entry with the same ID is replaced silently, and its membership in ACTIVE is
        // left untouched, so a replaced active inventory stays active.
        INVENTORIES.put(inventory.id(), inventory);
        // Posted after the map update and while the lock is still held.
        LumiLib.events()
                .post(new RankEvents.StorageRegisteredEvent(
                        inventory.id()));
    }

    public static synchronized RankedInventory get(String id) { return INVENTORIES.get(id); }

    public static synchronized RankedInventory unregisterInventory(String id) {
        // Dropping the ID from ACTIVE too means a later re-registration starts inactive.
        ACTIVE.remove(id);
        return INVENTORIES.remove(id);
    }

    /**
     * Activates an already registered inventory.
     */
    public static synchronized void enableProtection(String id) {
        if (!INVENTORIES.containsKey(id)) {
            throw new IllegalArgumentException("Inventory must be registered before activation: " + id);
        }
        ACTIVE.add(id);
    }

    /**
     * Deactivates enforcement while keeping the definition available.
     */
    public static synchronized void disableProtection(String id) {
        // A no-op for IDs that are not active; the registered definition stays retrievable through
        // get.
        ACTIVE.remove(id);
    }

    /** Returns true when the inventory is currently active. */
    public static synchronized boolean isProtectionEnabled(String id) {
        return ACTIVE.contains(id);
    }

    public static synchronized RankedInventory matchesMenu(Object menu) {
        // Only active IDs are scanned, so a registered but inactive inventory never matches; null
        // when nothing matches.
        for (String id : ACTIVE) {
            RankedInventory inventory = INVENTORIES.get(id);
            if (inventory != null && inventory.matchesMenu(menu)) return inventory;
        }
        return null;
    }

    public static synchronized RankedInventory matchesContainer(Object container) {
        for (String id : ACTIVE) {
            RankedInventory inventory = INVENTORIES.get(id);
            if (inventory != null && inventory.matchesContainer(container)) return inventory;
        }
        return null;
    }

    public static synchronized RankedInventory resolve(Object menu, Object container) {
        RankedInventory result = matchesMenu(menu);
        // A menu match takes precedence; the container is consulted only when no active inventory
        // claims the menu.
        return result == null ? matchesContainer(container) : result;
    }

    public static synchronized Collection<RankedInventory> inventories() {
        // A read-only copy taken under the lock, so it can be iterated while others register.
        return Collections.unmodifiableCollection(new ArrayList<>(INVENTORIES.values()));
    }

    public static synchronized SlotDecision check(
            UUID player, String id, int slot, SlotAction action, boolean automation
    ) {
        // An inactive ID is treated exactly like an unregistered one and gets the same
        // unknown-inventory denial.
        RankedInventory inventory = ACTIVE.contains(id) ? INVENTORIES.get(id) : null;
        if (inventory == null) return SlotDecision.deny("Unknown ranked inventory: " + id);
        // The slot is checked as given, not mapped through rankedSlotIndex; with 27 slots, 0 to 26
        // pass and 27 is denied.
        if (slot < 0 || slot >= inventory.slotCount()) return SlotDecision.deny("Slot is outside the inventory.");
        // Automation is rejected here, before the provider's own check is consulted.
        if (automation && !inventory.allowAutomation())
            return SlotDecision.deny("Automation is not allowed for this inventory.");
        return inventory.check(new SlotPermissionContext(player, id, slot, action));
    }

    public static synchronized boolean checkAll(
            UUID player, String id, Collection<Integer> slots, SlotAction action, boolean automation
    ) {
        // A null collection denies, while an empty one allows because the loop never runs; the
        // first denied slot stops the scan.
        if (slots == null) return false;
        for (Integer slot : slots) {
            if (!check(player, id, slot, action, automation).allowed()) return false;
        }
        return true;
    }

    public static synchronized SlotDecision checkResolved(
            UUID player, Object menu, Object container, int slot, SlotAction action, boolean automation
    ) {
        RankedInventory inventory = resolve(menu, container);
        // Menus and containers no active inventory claims are allowed; otherwise the slot is
        // forwarded as given to check under the resolved inventory's ID.
        return inventory == null ? SlotDecision.allow()
                : check(player, inventory.id(), slot, action, automation);
    }

    /** Formats the locked-slot message for the rank affecting a player's slot. */
    public static synchronized String formatLockedSlotMessage(
            UUID player,
            int slot
    ) {
        // Independent of the registry: the rank comes from the rank service for this player and
        // slot, and a null player is rendered as an empty name.
        RankDefinition rank = LumiLib.ranks().affecting(player, slot);
        return TooltipFormatter.locked(
                rank, slot, player == null ? "" : player.toString()
        );
    }
}
