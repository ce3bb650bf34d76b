package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

import java.util.Arrays;

/** Stand-in for Minecraft 1.16.5's player inventory; not the real class. The 36 main slots (hotbar first). */
public class PlayerInventory implements IInventory {
    private final ItemStack[] items = new ItemStack[36];

    public PlayerInventory() { Arrays.fill(items, ItemStack.field_190927_a); }

    @Override public int getSizeInventory() { return items.length; }
    @Override public ItemStack getStackInSlot(int slot) { return items[slot]; }
    @Override public void setInventorySlotContents(int slot, ItemStack stack) { items[slot] = stack; }
}
