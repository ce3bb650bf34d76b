/*
 * Wraps one container slot so that each way of putting in or taking out items is first checked
 * against the slot guard for a fixed player and inventory id. Overrides that put or accept a stack
 * ask for INSERT, and those that remove a stack or allow taking one ask for EXTRACT. The rest pass
 * straight to the wrapped slot.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.slot.SlotAction;
import com.mojang.datafixers.util.Pair;

import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

final class ForgeGuardedSlot1165 extends Slot {
    private final Slot delegate;
    private final UUID player;
    private final String inventoryId;
    ForgeGuardedSlot1165(Slot original, UUID owner, String id) {
        // The super constructor copies the original's backing inventory, slot index, and its
        // field_75223_e and field_75221_f values.
        super(original.field_75224_c, original.getSlotIndex(), original.field_75223_e, original.field_75221_f);
        delegate = original; player = owner; inventoryId = id;
    }
    // Slots backed by the player's own inventory are never guarded.
    private boolean allowed(SlotAction action) {
        if (delegate.field_75224_c instanceof PlayerInventory) return true;
        // The check uses this wrapper's index, which matches the original's because the
        // constructor passed it on.
        return LumiLib.slotGuard().check(player, inventoryId, getSlotIndex(), action).allowed();
    }
    @Override public ItemStack func_75211_c() { return delegate.func_75211_c(); }
    @Override public boolean func_75216_d() { return delegate.func_75216_d(); }
    @Override public void func_75215_d(ItemStack stack) { if (allowed(SlotAction.INSERT)) delegate.func_75215_d(stack); }
    @Override public void func_75218_e() { delegate.func_75218_e(); }
    /**
     * A denied take returns ItemStack.field_190927_a and leaves the wrapped slot untouched.
     */
    @Override public ItemStack func_75209_a(int amount) { return allowed(SlotAction.EXTRACT) ? delegate.func_75209_a(amount) : ItemStack.field_190927_a; }
    /**
     * When the take is denied, the stack passed in comes back unchanged and the wrapped slot is
     * never told.
     */
    @Override public ItemStack func_190901_a(PlayerEntity takingPlayer, ItemStack stack) { return allowed(SlotAction.EXTRACT) ? delegate.func_190901_a(takingPlayer, stack) : stack; }
    @Override public boolean func_75214_a(ItemStack stack) { return allowed(SlotAction.INSERT) && delegate.func_75214_a(stack); }
    @Override public boolean func_82869_a(PlayerEntity takingPlayer) { return allowed(SlotAction.EXTRACT) && delegate.func_82869_a(takingPlayer); }
    @Override public boolean func_111238_b() { return delegate.func_111238_b(); }
    @Override public int func_75219_a() { return delegate.func_75219_a(); }
    @Override public int func_178170_b(ItemStack stack) { return delegate.func_178170_b(stack); }
    @Override public Pair<ResourceLocation, ResourceLocation> func_225517_c_() { return delegate.func_225517_c_(); }
}
