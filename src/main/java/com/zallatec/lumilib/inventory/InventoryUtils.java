/*
 * Static helpers that find, take, insert and move items by id string over an InventoryView. find
 * fixes the slot order that consume uses. canInsert and insert pick slots by the same scan, so
 * move checks the target with canInsert, then takes from the source with consume, then inserts.
 * When the source holds too little or the target refuses, move inserts the taken items back into
 * the source.
 */
package com.zallatec.lumilib.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public final class InventoryUtils {
    private InventoryUtils() {}

    /**
     * Returns the indices of non-empty entries whose id equals itemId exactly; a null inventory or
     * id gives an empty list.
     */
    public static List<Integer> find(InventoryView inventory, String itemId) {
        List<Integer> result = new ArrayList<Integer>();
        if (inventory == null) return result;
        for (int i = 0; i < inventory.size(); i++) {
            ItemEntry item = inventory.get(i);
            if (item != null && itemId != null && itemId.equals(item.itemId()) && !item.empty()) result.add(i);
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Slots found in a nested view are added by that view's own indices, not offsets into the
     * outer view. Nested views are searched recursively, after all matches in the outer view.
     */
    public static List<Integer> findNested(InventoryView inventory, String itemId) {
        List<Integer> result = new ArrayList<Integer>(find(inventory, itemId));
        if (inventory == null) return result;
        for (int i = 0; i < inventory.size(); i++) {
            InventoryView nested = inventory.nested(i);
            if (nested != null) for (Integer slot : findNested(nested, itemId)) result.add(slot);
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Takes from matching slots in slot order until the amount is met and returns how many were
     * taken. For example, amount 10 with stacks of 4 and 8 takes 4, then 6, and returns 10.
     * Non-positive amounts take nothing.
     */
    public static int consume(InventoryView inventory, String itemId, int amount, UUID transaction) {
        if (inventory == null || amount <= 0) return 0;
        int remaining = amount;
        for (Integer slot : find(inventory, itemId)) {
            ItemEntry item = inventory.get(slot);
            int take = Math.min(remaining, item.count());
            item.count(item.count() - take);
            remaining -= take;
            if (remaining == 0) break;
        }
        return amount - remaining;
    }

    /**
     * The candidate's maximum stack size equals amount, so the target check needs a slot that can
     * hold all of it in one stack.
     */
    public static boolean move(InventoryView source, InventoryView target, String itemId, int amount, UUID transaction) {
        ItemEntry candidate = new ItemEntry(itemId, amount, amount);
        if (!canInsert(target, candidate)) return false;
        int consumed = consume(source, itemId, amount, transaction);
        if (consumed != amount) {
            // The source held too little: put back what was taken.
            insert(source, new ItemEntry(itemId, consumed, amount));
            return false;
        }
        if (insert(target, candidate)) return true;
        // Target refused the items after all: put them back into the source.
        insert(source, candidate);
        return false;
    }

    /**
     * Stops at the first null or empty slot, or at the first same-id stack whose count plus the
     * item's count fits that stack's own maximum. Items are never split across stacks: 60 of 64
     * plus 8 fails there, and the scan goes on.
     */
    public static boolean canInsert(InventoryView inventory, ItemEntry item) {
        if (inventory == null || item == null) return false;
        for (int i = 0; i < inventory.size(); i++) {
            ItemEntry current = inventory.get(i);
            if (current == null || current.empty()) return true;
            if (current.itemId().equals(item.itemId()) && current.count() + item.count() <= current.maxCount()) return true;
        }
        return false;
    }

    public static boolean insert(InventoryView inventory, ItemEntry item) {
        if (inventory == null || item == null || item.empty()) return false;
        for (int i = 0; i < inventory.size(); i++) {
            ItemEntry current = inventory.get(i);
            // Slot order decides: an empty slot 0 takes the item even if a later slot holds a
            // same-id stack with room.
            if (current == null || current.empty()) return inventory.set(i, item);
            if (current.itemId().equals(item.itemId()) && current.count() + item.count() <= current.maxCount()) {
                current.count(current.count() + item.count());
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a non-empty item whose id passes the given predicate.
     */
    public static boolean validForTask(ItemEntry item, Predicate<String> requiredTag) {
        return item != null && !item.empty() && requiredTag != null && requiredTag.test(item.itemId());
    }

    /**
     * Overwrites the slot whatever it held. For example, count 0 builds an empty entry with
     * maximum 1, which clears the slot. The result is whatever set reports.
     */
    public static boolean replaceHotbar(InventoryView inventory, int hotbarSlot, String replacement, int count) {
        return inventory != null && hotbarSlot >= 0 && hotbarSlot < inventory.size()
            && inventory.set(hotbarSlot, new ItemEntry(replacement, count, Math.max(count, 1)));
    }
}
