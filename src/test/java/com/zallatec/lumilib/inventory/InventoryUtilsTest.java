/*
 * Exercises the inventory helpers for finding, consuming, inserting and moving items on small
 * array-backed inventories, one of them nested inside a slot. Each step builds on the counts the
 * previous step left, so the order of the assertions matters.
 */
package com.zallatec.lumilib.inventory;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class InventoryUtilsTest {
    /** Array-backed inventory; one slot may hold a nested inventory, like a backpack. */
    static class Inv implements InventoryView {
        final ItemEntry[] slots; final int nestedAt; final InventoryView nested;
        Inv(int size, int nestedAt, InventoryView nested) { slots = new ItemEntry[size]; this.nestedAt = nestedAt; this.nested = nested; }
        Inv(int size) { this(size, -1, null); }
        public int size() { return slots.length; }
        public ItemEntry get(int slot) { return slots[slot]; }
        /**
         * Every write succeeds here; the refusing subclass below overrides this.
         */
        public boolean set(int slot, ItemEntry item) { slots[slot] = item; return true; }
        /**
         * Only the slot at nestedAt holds a nested inventory; -1 means none.
         */
        public InventoryView nested(int slot) { return slot == nestedAt ? nested : null; }
        Inv with(int slot, String id, int count) { slots[slot] = new ItemEntry(id, count, 64); return this; }
    }

    @Test
    void findConsumeInsertAndMoveItems() {
        UUID tx = UUID.randomUUID();
        Inv backpack = new Inv(2).with(1, "gold", 5);
        Inv inv = new Inv(5, 4, backpack).with(0, "gold", 3).with(1, "dirt", 9).with(2, "gold", 0).with(3, "gold", 4);
        // Slot 2 holds gold with count 0 and is skipped, and the backpack's gold is not searched.
        assertEquals(List.of(0, 3), InventoryUtils.find(inv, "gold"));
        assertTrue(InventoryUtils.find(inv, null).isEmpty());
        // Nested matches come after the outer ones and are given by their index inside the
        // backpack.
        assertEquals(List.of(0, 3, 1), InventoryUtils.findNested(inv, "gold"));
        // Consuming 5 gold takes 3 from slot 0, then 2 of slot 3's 4.
        assertEquals(5, InventoryUtils.consume(inv, "gold", 5, tx));
        assertEquals(0, inv.get(0).count());
        assertEquals(2, inv.get(3).count());
        // Only slot 3's last 2 are left outside the backpack, and the backpack's 5 are not
        // consumed.
        assertEquals(2, InventoryUtils.consume(inv, "gold", 9, tx));
        assertEquals(0, InventoryUtils.consume(null, "gold", 9, tx));

        Inv full = new Inv(1).with(0, "stone", 60);
        // 60 + 4 fills the cap of 64; 60 + 5 would pass it.
        assertTrue(InventoryUtils.canInsert(full, new ItemEntry("stone", 4, 64)));
        assertFalse(InventoryUtils.canInsert(full, new ItemEntry("stone", 5, 64)));
        // A failed insert changes nothing, so the next 4 still fit.
        assertFalse(InventoryUtils.insert(full, new ItemEntry("stone", 5, 64)));
        assertTrue(InventoryUtils.insert(full, new ItemEntry("stone", 4, 64)));
        assertEquals(64, full.get(0).count());
        assertFalse(InventoryUtils.canInsert(full, new ItemEntry("dirt", 1, 64)));
        assertFalse(InventoryUtils.insert(inv, new ItemEntry("", 3, 64)));

        Inv target = new Inv(1);
        Inv source = new Inv(2).with(0, "dirt", 2).with(1, "dirt", 6);
        // Moving 5 dirt takes 2 from slot 0, then 3 of slot 1's 6.
        assertTrue(InventoryUtils.move(source, target, "dirt", 5, tx));
        assertEquals(5, target.get(0).count());
        assertEquals(3, source.get(1).count());
        // Only 3 remain, fewer than asked, so nothing moves.
        assertFalse(InventoryUtils.move(source, target, "dirt", 4, tx));
        assertEquals(3, source.get(1).count());
        // A target slot holding sand cannot take dirt.
        assertFalse(InventoryUtils.move(source, new Inv(1).with(0, "sand", 1), "dirt", 1, tx));
        assertEquals(3, source.get(1).count());
        // A target slot that refuses the items after all sends them back to the source.
        Inv refusing = new Inv(1) { @Override public boolean set(int slot, ItemEntry item) { return false; } };
        assertFalse(InventoryUtils.move(source, refusing, "dirt", 2, tx));
        // The 2 taken are put back, so the total is again 3, now spread over both slots.
        assertEquals(List.of(0, 1), InventoryUtils.find(source, "dirt"));
        assertEquals(3, source.get(0).count() + source.get(1).count());

        assertTrue(InventoryUtils.validForTask(new ItemEntry("iron_pickaxe", 1, 1), id -> id.endsWith("_pickaxe")));
        // An empty stack or a null predicate never qualifies.
        assertFalse(InventoryUtils.validForTask(new ItemEntry("iron_pickaxe", 0, 1), id -> true));
        assertFalse(InventoryUtils.validForTask(new ItemEntry("iron_pickaxe", 1, 1), null));
        assertTrue(InventoryUtils.replaceHotbar(inv, 4, "torch", 0));
        assertEquals("torch", inv.get(4).itemId());
        assertEquals(1, inv.get(4).maxCount());
        // The inventory has 5 slots, so slot 5 is out of range.
        assertFalse(InventoryUtils.replaceHotbar(inv, 5, "torch", 1));
    }

    @Test
    void moveFromTooSmallSourceLeavesTheSourceAsItWas() {
        Inv source = new Inv(2).with(0, "gold_ingot", 2).with(1, "gold_ingot", 1), target = new Inv(1);
        // 3 gold cannot cover 5, so neither inventory is touched.
        assertFalse(InventoryUtils.move(source, target, "gold_ingot", 5, UUID.randomUUID()));
        assertEquals(3, source.get(0).count() + source.get(1).count());
        assertNull(target.get(0));
    }
}
