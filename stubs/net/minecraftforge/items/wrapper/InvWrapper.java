/*
 * Routes item-handler calls to whichever inventory family was wrapped.
 */
package net.minecraftforge.items.wrapper;

import net.minecraft.inventory.IInventory;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

/**
 * Stand-in for Forge's item handler over a vanilla inventory; not the real class. It wraps a 1.16.5
 * {@code IInventory} or a later {@code Container}: inserts merge into an empty slot or one of the
 * same item up to 64, extracts take from the slot.
 */
public class InvWrapper implements IItemHandlerModifiable {
    private final IInventory inventory;
    private final Container container;

    public InvWrapper(IInventory inventory) { this.inventory = inventory; this.container = null; }

    public InvWrapper(Container container) { this.inventory = null; this.container = container; }

    @Override
    public int getSlots() { return inventory != null ? inventory.getSizeInventory() : container.getContainerSize(); }

    @Override
    @SuppressWarnings("unchecked")
    public <S> S getStackInSlot(int slot) { return (S) (inventory != null ? inventory.getStackInSlot(slot) : container.getItem(slot)); }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack present = container.getItem(slot);
        // Matches by item id alone, while Forge also requires equal tags before stacks merge.
        if (!present.isEmpty() && !present.getItemId().equals(stack.getItemId())) return stack;
        int moved = Math.min(stack.getCount(), getSlotLimit(slot) - present.getCount());
        if (moved <= 0) return stack;
        if (!simulate) container.setItem(slot, new ItemStack(stack.getItemId(), present.getCount() + moved));
        return moved == stack.getCount() ? ItemStack.EMPTY : new ItemStack(stack.getItemId(), stack.getCount() - moved);
    }

    @Override
    public net.minecraft.item.ItemStack insertItem(int slot, net.minecraft.item.ItemStack stack, boolean simulate) {
        net.minecraft.item.ItemStack present = inventory.getStackInSlot(slot);
        if (!present.isEmpty() && !present.getItemId().equals(stack.getItemId())) return stack;
        int moved = Math.min(stack.getCount(), getSlotLimit(slot) - present.getCount());
        if (moved <= 0) return stack;
        if (!simulate) inventory.setInventorySlotContents(slot, new net.minecraft.item.ItemStack(stack.getItemId(), present.getCount() + moved));
        return moved == stack.getCount() ? net.minecraft.item.ItemStack.field_190927_a : new net.minecraft.item.ItemStack(stack.getItemId(), stack.getCount() - moved);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S> S extractItem(int slot, int amount, boolean simulate) {
        if (inventory != null) {
            net.minecraft.item.ItemStack present = inventory.getStackInSlot(slot);
            return (S) (simulate ? new net.minecraft.item.ItemStack(present.getItemId(), Math.min(amount, present.getCount())) : inventory.decrStackSize(slot, amount));
        }
        ItemStack present = container.getItem(slot);
        return (S) (simulate ? new ItemStack(present.getItemId(), Math.min(amount, present.getCount())) : container.removeItem(slot, amount));
    }

    /**
     * Fixed at 64, unlike Forge, which returns the wrapped inventory's own maximum stack size.
     */
    @Override
    public int getSlotLimit(int slot) { return 64; }

    /**
     * Always accepts, unlike Forge, which asks the inventory whether the slot can take the stack.
     */
    @Override
    public boolean isItemValid(int slot, ItemStack stack) { return true; }

    @Override
    public boolean isItemValid(int slot, net.minecraft.item.ItemStack stack) { return true; }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) { container.setItem(slot, stack); }

    @Override
    public void setStackInSlot(int slot, net.minecraft.item.ItemStack stack) { inventory.setInventorySlotContents(slot, stack); }
}
