/*
 * Wraps a menu slot so that putting items in or taking them out first checks LumiLib.slotGuard()
 * for one player and one inventory id, while everything else goes straight to the wrapped slot.
 * ForgeContainerHooks1171 installs it in place of the original. Reads such as the current stack
 * and the limits pass through unchanged. Insert-type calls check INSERT and extract-type calls
 * check EXTRACT, and a refused call returns an empty result or does nothing.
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

final class ForgeGuardedSlot1171 extends Slot {
    private final Slot slot;
    private final UUID player;
    private final String id;

    ForgeGuardedSlot1171(Slot slot, UUID player, String id) {
        // Passes the wrapped slot's four constructor values on (its container slot, not its menu
        // index), so m_150661_() and the fields set here match the wrapped slot.
        super(slot.f_40218_, slot.m_150661_(), slot.f_40220_, slot.f_40221_);
        this.slot = slot;
        this.player = player;
        this.id = id;
    }

    // Slots backed by the player's own inventory are never restricted.
    private boolean allowed(SlotAction action) {
        return slot.f_40218_ instanceof Inventory || LumiLib.slotGuard().check(player, id, m_150661_(), action).allowed();
    }

    public ItemStack m_7993_() {
        return slot.m_7993_();
    }

    public boolean m_6657_() {
        return slot.m_6657_();
    }

    public void m_5852_(ItemStack stack) {
        if (allowed(SlotAction.INSERT)) {
            slot.m_5852_(stack);
        }
    }

    public void m_6654_() {
        slot.m_6654_();
    }

    public ItemStack m_6201_(int amount) {
        // A refused extract returns ItemStack.f_41583_ and leaves the wrapped slot untouched.
        return allowed(SlotAction.EXTRACT) ? slot.m_6201_(amount) : ItemStack.f_41583_;
    }

    public ItemStack m_150647_(int count, int decrement, Player player) {
        return allowed(SlotAction.EXTRACT) ? slot.m_150647_(count, decrement, player) : ItemStack.f_41583_;
    }

    public Optional<ItemStack> m_150641_(int count, int decrement, Player player) {
        // When extraction is refused this yields Optional.empty() rather than a stack.
        return allowed(SlotAction.EXTRACT) ? slot.m_150641_(count, decrement, player) : Optional.empty();
    }

    public void m_142406_(Player player, ItemStack stack) {
        // When extraction is refused, m_142406_ is not forwarded to the wrapped slot at all.
        if (allowed(SlotAction.EXTRACT)) {
            slot.m_142406_(player, stack);
        }
    }

    public boolean m_5857_(ItemStack stack) {
        // A refusal makes this false whatever the wrapped slot would say; && skips the wrapped
        // call in that case.
        return allowed(SlotAction.INSERT) && slot.m_5857_(stack);
    }

    public boolean m_8010_(Player player) {
        // As with inserts, a refused extract short-circuits to false before the wrapped slot is
        // asked.
        return allowed(SlotAction.EXTRACT) && slot.m_8010_(player);
    }

    public int m_6641_() {
        return slot.m_6641_();
    }

    public int m_5866_(ItemStack stack) {
        return slot.m_5866_(stack);
    }

    public Pair<ResourceLocation, ResourceLocation> m_7543_() {
        return slot.m_7543_();
    }
}
