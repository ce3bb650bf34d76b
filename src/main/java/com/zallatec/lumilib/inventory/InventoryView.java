/*
 * Indexed slot access for InventoryUtils; nested defaults to no inner inventory.
 */
package com.zallatec.lumilib.inventory;

public interface InventoryView {
    int size();
    ItemEntry get(int slot);
    boolean set(int slot, ItemEntry item);
    default InventoryView nested(int slot) { return null; }
}
