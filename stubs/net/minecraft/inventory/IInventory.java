package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

/** Stand-in for Minecraft 1.16.5's inventory interface; not the real class. Numbered item slots. */
public interface IInventory {
    int getSizeInventory();
    ItemStack getStackInSlot(int slot);
    void setInventorySlotContents(int slot, ItemStack stack);

    /** Takes up to {@code amount} items out of a slot. */
    default ItemStack decrStackSize(int slot, int amount) {
        ItemStack taken = getStackInSlot(slot).split(amount);
        if (getStackInSlot(slot).isEmpty()) setInventorySlotContents(slot, ItemStack.field_190927_a);
        return taken;
    }
}
