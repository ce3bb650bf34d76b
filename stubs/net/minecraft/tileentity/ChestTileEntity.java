package net.minecraft.tileentity;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

import java.util.Arrays;

/** Stand-in for Minecraft 1.16.5's chest tile entity; not the real class. A single chest's 27 slots. */
public class ChestTileEntity extends TileEntity implements IInventory {
    private final ItemStack[] items = new ItemStack[27];

    public ChestTileEntity() { Arrays.fill(items, ItemStack.field_190927_a); }

    @Override public int getSizeInventory() { return items.length; }
    @Override public ItemStack getStackInSlot(int slot) { return items[slot]; }
    @Override public void setInventorySlotContents(int slot, ItemStack stack) { items[slot] = stack; }
}
