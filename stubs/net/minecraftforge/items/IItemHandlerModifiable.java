package net.minecraftforge.items;

/** Stand-in for Forge's modifiable item handler; not the real class. One method per stack family, as in IItemHandler. */
public interface IItemHandlerModifiable extends IItemHandler {
    default void setStackInSlot(int slot, net.minecraft.item.ItemStack stack) { throw new UnsupportedOperationException(); }

    default void setStackInSlot(int slot, net.minecraft.world.item.ItemStack stack) { throw new UnsupportedOperationException(); }
}
