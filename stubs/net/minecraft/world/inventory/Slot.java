package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's Slot; not the real class. One container slot at a screen position.
 * Fields carry both their Mojang and Forge SRG names; the methods are the SRG ones that Forge
 * subclasses override and the console calls.
 */
public class Slot {
    private final int slot;
    public final Container container;
    public final Container f_40218_;
    /** The menu index, set when the menu adds the slot. */
    public int index;
    public int f_40219_;
    public final int x;
    public final int f_40220_;
    public final int y;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container; this.f_40218_ = container;
        this.slot = slot;
        this.x = x; this.f_40220_ = x;
        this.y = y; this.f_40221_ = y;
    }

    /** getContainerSlot: the slot's index in its container. */
    public int m_150661_() { return slot; }
    /** getItem */
    public ItemStack m_7993_() { return container.getItem(slot); }
    /** The Mojang name of {@link #m_7993_}. */
    public ItemStack getItem() { return m_7993_(); }
    /** hasItem */
    public boolean m_6657_() { return !m_7993_().isEmpty(); }
    /** set */
    public void m_5852_(ItemStack stack) { container.setItem(slot, stack); m_6654_(); }
    /** setByPlayer (1.20) */
    public void m_269060_(ItemStack stack) { m_5852_(stack); }
    /** setChanged */
    public void m_6654_() { container.setChanged(); }
    /** remove */
    public ItemStack m_6201_(int amount) { return container.removeItem(slot, amount); }
    /** safeTake: takes up to {@code amount} (at most {@code limit}) and reports the take. */
    public ItemStack m_150647_(int amount, int limit, Player player) {
        Optional<ItemStack> taken = m_150641_(amount, limit, player);
        taken.ifPresent(stack -> m_142406_(player, stack));
        return taken.orElse(ItemStack.f_41583_);
    }
    /** tryRemove */
    public Optional<ItemStack> m_150641_(int amount, int limit, Player player) {
        if (!m_8010_(player)) return Optional.empty();
        ItemStack stack = m_6201_(Math.min(amount, limit));
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack);
    }
    /** onTake */
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }
    /** mayPlace */
    public boolean m_5857_(ItemStack stack) { return true; }
    /** mayPickup */
    public boolean m_8010_(Player player) { return true; }
    /** getMaxStackSize */
    public int m_6641_() { return 64; }
    /** getMaxStackSize(stack) */
    public int m_5866_(ItemStack stack) { return m_6641_(); }
    /**
     * getNoItemIcon: the real one returns a datafixers Pair of ResourceLocations (another stand-in
     * family), so it is generic here and overridden with that Pair type.
     */
    public <P> P m_7543_() { return null; }
}
