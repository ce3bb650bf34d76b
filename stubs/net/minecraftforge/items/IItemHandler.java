package net.minecraftforge.items;

/**
 * Stand-in for Forge's item handler; not the real class. One interface serves 1.16.5
 * ({@code net.minecraft.item.ItemStack}) and the later versions
 * ({@code net.minecraft.world.item.ItemStack}): the methods that take a stack come in pairs, each
 * refusing unless implemented, and the two that only return one are generic in the stack type.
 */
public interface IItemHandler {
    int getSlots();

    <S> S getStackInSlot(int slot);

    default net.minecraft.item.ItemStack insertItem(int slot, net.minecraft.item.ItemStack stack, boolean simulate) { throw new UnsupportedOperationException(); }

    default net.minecraft.world.item.ItemStack insertItem(int slot, net.minecraft.world.item.ItemStack stack, boolean simulate) { throw new UnsupportedOperationException(); }

    <S> S extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    default boolean isItemValid(int slot, net.minecraft.item.ItemStack stack) { throw new UnsupportedOperationException(); }

    default boolean isItemValid(int slot, net.minecraft.world.item.ItemStack stack) { throw new UnsupportedOperationException(); }
}
