package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's AbstractContainerMenu; not the real class. The slots an open screen shows. */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    /** SRG name of {@link #slots}: the same list. */
    public final NonNullList<Slot> f_38839_ = slots;

    /** The stack on the player's cursor: none here. */
    public ItemStack getCarried() { return ItemStack.EMPTY; }

    /** Appends a slot and gives it its menu index. */
    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slot.f_40219_ = slot.index;
        slots.add(slot);
        return slot;
    }
}
