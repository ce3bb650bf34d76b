package net.minecraft.inventory.container;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.16.5's menu (the container a screen shows); not the real class. */
public abstract class Container {
    /** inventorySlots */
    public final List<Slot> field_75151_b = new ArrayList<>();

    /** Appends a slot and gives it its menu index. */
    protected Slot addSlot(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        return slot;
    }
}
