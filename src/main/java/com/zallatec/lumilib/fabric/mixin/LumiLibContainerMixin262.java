package com.zallatec.lumilib.fabric.mixin;

import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.storage.RankedStorageApi;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Vetoes menu clicks on the server before vanilla handles them; RankedStorageApi decides each
 * click on a container slot.
 */
@Mixin(AbstractContainerMenu.class)
public abstract class LumiLibContainerMixin262 {
    /**
     * Runs at HEAD, so a cancelled click never reaches the vanilla item-moving code.
     */
    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void lumilib$guard(int slot, int button, ContainerInput type, Player player, CallbackInfo ci) {
        AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
        // Only server-side clicks on container slots are checked; the clicked own-inventory slot itself is never
        // guarded, but the container slots that a shift-click from it or a double-click reach are.
        if (player.level().isClientSide() || slot < 0 || slot >= menu.slots.size()) return;
        if (!reachedSlotsAllowed(menu, slot, button, type, player)) { ci.cancel(); return; }
        if (menu.slots.get(slot).container instanceof Inventory) return;
        // The check is keyed by the player's UUID, the menu, the slot's container and the slot
        // index.
        if (!RankedStorageApi.checkResolved(player.getUUID(), menu, menu.slots.get(slot).container,
                slot, action(type), false).allowed()) ci.cancel();
    }
    /**
     * Whether every container slot that vanilla fills or empties for this click is allowed: a shift-click from the
     * own inventory fills matching stacks with room, then the first empty slot, in slot order; a double-click gathers
     * matching stacks, partial ones before full ones, in the mouse button's direction, until the carried stack is
     * full. Other clicks reach only the clicked slot.
     */
    private static boolean reachedSlotsAllowed(AbstractContainerMenu menu, int slot, int button, ContainerInput type, Player player) {
        boolean gather = type == ContainerInput.PICKUP_ALL;
        if (!gather && (type != ContainerInput.QUICK_MOVE || !(menu.slots.get(slot).container instanceof Inventory))) return true;
        ItemStack moving = gather ? menu.getCarried() : menu.slots.get(slot).getItem();
        int left = gather ? moving.getMaxStackSize() - moving.getCount() : moving.getCount();
        for (int pass = 0; pass < 2; pass++) for (int n = 0; n < menu.slots.size() && left > 0; n++) {
            int i = gather && button != 0 ? menu.slots.size() - 1 - n : n;
            Slot s = menu.slots.get(i);
            ItemStack held = s.getItem();
            boolean own = s.container instanceof Inventory, full = held.getCount() >= held.getMaxStackSize();
            boolean same = !held.isEmpty() && ItemStack.isSameItemSameComponents(held, moving);
            // Own slots are gathered from too, but never checked; a shift-click fills none.
            if (gather ? !same || full != (pass == 1) : own || (pass == 0 ? !same || full : !held.isEmpty())) continue;
            if (!own && !RankedStorageApi.checkResolved(player.getUUID(), menu, s.container, i, action(type), false).allowed()) return false;
            left -= gather ? held.getCount() : pass == 0 ? held.getMaxStackSize() - held.getCount() : left;
        }
        return true;
    }
    /**
     * Maps the click type to a slot action; any click type not listed here counts as USE.
     */
    private static SlotAction action(ContainerInput t) {
        if (t == ContainerInput.QUICK_MOVE) return SlotAction.MOVE;
        if (t == ContainerInput.THROW) return SlotAction.DROP;
        if (t == ContainerInput.SWAP) return SlotAction.SWAP;
        if (t == ContainerInput.QUICK_CRAFT) return SlotAction.INSERT;
        return SlotAction.USE;
    }
}
