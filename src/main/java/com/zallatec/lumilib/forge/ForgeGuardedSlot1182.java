/*
 * Guards a single menu slot. Reads and layout queries go straight to the wrapped slot. Insert- and
 * extract-type calls go through only when allowed. A slot whose container is an Inventory is
 * always allowed; any other slot asks LumiLib.slotGuard() with the player, the inventory id, the
 * container slot index and the action. Refused calls do nothing or return ItemStack.f_41583_, an
 * empty Optional or false.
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

final class ForgeGuardedSlot1182 extends Slot {
    private final Slot delegate;
    private final UUID player;
    private final String inventoryId;

    ForgeGuardedSlot1182(Slot original, UUID player, String inventoryId) {
        // Copies the original's container, container slot and position so the menu keeps the same
        // slot layout.
        super(original.f_40218_, original.m_150661_(), original.f_40220_, original.f_40221_);
        this.delegate = original;
        this.player = player;
        this.inventoryId = inventoryId;
    }

    /**
     * The Inventory check short-circuits, so the slot guard is never asked about those slots.
     */
    private boolean allowed(SlotAction action) {
        return delegate.f_40218_ instanceof Inventory
                || LumiLib.slotGuard().check(player, inventoryId, m_150661_(), action).allowed();
    }

    @Override public ItemStack m_7993_() { return delegate.m_7993_(); }
    @Override public boolean m_6657_() { return delegate.m_6657_(); }
    /**
     * Checked as INSERT; when refused the stack is not passed on.
     */
    @Override public void m_5852_(ItemStack stack) { if (allowed(SlotAction.INSERT)) delegate.m_5852_(stack); }
    @Override public void m_6654_() { delegate.m_6654_(); }
    /**
     * This method and the two below are checked as EXTRACT and return an empty result when
     * refused.
     */
    @Override public ItemStack m_6201_(int amount) { return allowed(SlotAction.EXTRACT) ? delegate.m_6201_(amount) : ItemStack.f_41583_; }
    @Override public ItemStack m_150647_(int amount, int count, Player picker) {
        return allowed(SlotAction.EXTRACT) ? delegate.m_150647_(amount, count, picker) : ItemStack.f_41583_;
    }
    @Override public Optional<ItemStack> m_150641_(int amount, int count, Player picker) {
        return allowed(SlotAction.EXTRACT) ? delegate.m_150641_(amount, count, picker) : Optional.empty();
    }
    /**
     * Checked as EXTRACT; when refused the wrapped slot is not told.
     */
    @Override public void m_142406_(Player picker, ItemStack stack) { if (allowed(SlotAction.EXTRACT)) delegate.m_142406_(picker, stack); }
    /**
     * The wrapped slot's own check runs only after the guard allows.
     */
    @Override public boolean m_5857_(ItemStack stack) { return allowed(SlotAction.INSERT) && delegate.m_5857_(stack); }
    @Override public boolean m_8010_(Player picker) { return allowed(SlotAction.EXTRACT) && delegate.m_8010_(picker); }
    /**
     * The remaining methods are passed on without a check.
     */
    @Override public int m_6641_() { return delegate.m_6641_(); }
    @Override public int m_5866_(ItemStack stack) { return delegate.m_5866_(stack); }
    @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return delegate.m_7543_(); }
}
