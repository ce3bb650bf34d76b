/*
 * Wraps a container slot so that moving items in or out first asks LumiLib's slot guard, using the
 * wrapped player and inventory id. Reads such as the current stack, limits and icon pass straight
 * to the delegate. Insert paths check INSERT and extract paths check EXTRACT on every call, so a
 * rank change takes effect without reopening the menu. Slots whose container is a player Inventory
 * skip the guard entirely.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.slot.SlotAction;
import com.mojang.datafixers.util.Pair;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

final class ForgeGuardedSlot1201 extends Slot {
    private final Slot delegate; private final UUID player; private final String inventoryId;
    /**
     * The super call copies the delegate's container, its m_150661_() value and its x and y, so
     * the check in allowed uses the same slot value as the delegate.
     */
    ForgeGuardedSlot1201(Slot delegate, UUID player, String inventoryId) { super(delegate.f_40218_, delegate.m_150661_(), delegate.f_40220_, delegate.f_40221_); this.delegate=delegate; this.player=player; this.inventoryId=inventoryId; }
    private boolean isPlayerInventory() { return delegate.f_40218_ instanceof Inventory; }
    private boolean allowed(SlotAction action) { return isPlayerInventory() || LumiLib.slotGuard().check(player, inventoryId, m_150661_(), action).allowed(); }
    @Override public ItemStack m_7993_() { return delegate.m_7993_(); }
    @Override public boolean m_6657_() { return delegate.m_6657_(); }
    /**
     * A denied insert is dropped without any error, and the delegate is not called.
     */
    @Override public void m_5852_(ItemStack stack) { if (allowed(SlotAction.INSERT)) delegate.m_5852_(stack); }
    @Override public void m_269060_(ItemStack stack) { if (allowed(SlotAction.INSERT)) delegate.m_269060_(stack); }
    @Override public void m_6654_() { delegate.m_6654_(); }
    /**
     * A denied extract returns ItemStack.f_41583_, or Optional.empty in the Optional variant,
     * without touching the delegate.
     */
    @Override public ItemStack m_6201_(int amount) { return allowed(SlotAction.EXTRACT) ? delegate.m_6201_(amount) : ItemStack.f_41583_; }
    @Override public ItemStack m_150647_(int amount, int limit, Player player) { return allowed(SlotAction.EXTRACT) ? delegate.m_150647_(amount, limit, player) : ItemStack.f_41583_; }
    @Override public Optional<ItemStack> m_150641_(int amount, int limit, Player player) { return allowed(SlotAction.EXTRACT) ? delegate.m_150641_(amount, limit, player) : Optional.empty(); }
    @Override public void m_142406_(Player player, ItemStack stack) { if (allowed(SlotAction.EXTRACT)) delegate.m_142406_(player, stack); }
    /**
     * The && short-circuits, so the delegate's own test runs only when the guard allows the
     * action.
     */
    @Override public boolean m_5857_(ItemStack stack) { return allowed(SlotAction.INSERT) && delegate.m_5857_(stack); }
    @Override public boolean m_8010_(Player player) { return allowed(SlotAction.EXTRACT) && delegate.m_8010_(player); }
    @Override public int m_6641_() { return delegate.m_6641_(); }
    @Override public int m_5866_(ItemStack stack) { return delegate.m_5866_(stack); }
    @Override public Pair<ResourceLocation,ResourceLocation> m_7543_() { return delegate.m_7543_(); }
}
