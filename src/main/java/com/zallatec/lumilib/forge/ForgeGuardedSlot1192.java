/*
 * Wraps one menu slot so that changes to it are checked by LumiLib.slotGuard for a fixed player
 * and inventory id. Reads, limits and the background icon go straight to the delegate, which holds
 * the real slot state. Methods that place a stack ask the guard with INSERT, and methods that take
 * one ask with EXTRACT. On a denial, a call does nothing, returns ItemStack.f_41583_ or
 * Optional.empty(), or returns false.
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

final class ForgeGuardedSlot1192 extends Slot {
    /**
     * All behavior beyond the guard is forwarded here; the superclass state is only a copy used
     * for position and index.
     */
    private final Slot delegate;
    private final UUID player;
    private final String inventoryId;

    ForgeGuardedSlot1192(Slot delegate, UUID player, String id) {
        // Copies the delegate's four constructor values (its container slot, not its menu index),
        // so m_150661_() and the fields set here match the delegate's.
        super(delegate.f_40218_, delegate.m_150661_(), delegate.f_40220_, delegate.f_40221_);
        this.delegate = delegate;
        this.player = player;
        this.inventoryId = id;
    }

    // Slots of the player's own inventory are never guarded.
    private boolean allowed(SlotAction action) {
        // The guard receives the container slot index from m_150661_(), not the slot's index in
        // the menu.
        return delegate.f_40218_ instanceof Inventory || LumiLib.slotGuard()
            .check(player, inventoryId, m_150661_(), action)
            .allowed();
    }

    @Override
    public ItemStack m_7993_() {
        return delegate.m_7993_();
    }

    @Override
    public boolean m_6657_() {
        return delegate.m_6657_();
    }

    @Override
    public void m_5852_(ItemStack stack) {
        // A denied call is dropped silently, with nothing reported to the caller.
        if (allowed(SlotAction.INSERT)) {
            delegate.m_5852_(stack);
        }
    }

    @Override
    public void m_6654_() {
        delegate.m_6654_();
    }

    @Override
    public ItemStack m_6201_(int amount) {
        return allowed(SlotAction.EXTRACT) ? delegate.m_6201_(amount) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_150647_(int amount, int limit, Player player) {
        return allowed(SlotAction.EXTRACT) ? delegate.m_150647_(amount, limit, player) : ItemStack.f_41583_;
    }

    @Override
    public Optional<ItemStack> m_150641_(int amount, int limit, Player player) {
        return allowed(SlotAction.EXTRACT) ? delegate.m_150641_(amount, limit, player) : Optional.empty();
    }

    @Override
    public void m_142406_(Player player, ItemStack stack) {
        if (allowed(SlotAction.EXTRACT)) {
            delegate.m_142406_(player, stack);
        }
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        // The guard is asked first, and both the guard and the delegate must accept.
        return allowed(SlotAction.INSERT) && delegate.m_5857_(stack);
    }

    @Override
    public boolean m_8010_(Player player) {
        // As with insertion, the guard is asked before the delegate, and both must agree.
        return allowed(SlotAction.EXTRACT) && delegate.m_8010_(player);
    }

    @Override
    public int m_6641_() {
        return delegate.m_6641_();
    }

    @Override
    public int m_5866_(ItemStack stack) {
        return delegate.m_5866_(stack);
    }

    @Override
    public Pair<ResourceLocation, ResourceLocation> m_7543_() {
        return delegate.m_7543_();
    }

}
