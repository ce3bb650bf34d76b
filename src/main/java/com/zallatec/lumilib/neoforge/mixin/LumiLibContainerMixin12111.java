package com.zallatec.lumilib.neoforge.mixin;

import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.storage.RankedStorageApi;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Guards {@link AbstractContainerMenu#clicked} for player slot interaction.
 * SlotAction is mapped from the click type.
 */
@Mixin(AbstractContainerMenu.class)
public abstract class LumiLibContainerMixin12111 {

    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void lumilib$guard(int slot, int button, ClickType type, Player player, CallbackInfo ci) {
        AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
        // Only the server decides. Negative indices, such as clicks outside the window, and
        // out-of-range slots pass through untouched. The bound check must come before slots.get to
        // avoid an index exception.
        if (player.level().isClientSide() || slot < 0 || slot >= menu.slots.size()) return;
        Slot target = menu.slots.get(slot);
        // A shift-click from the own inventory and a double-click also fill or empty container
        // slots; each one that vanilla would reach is checked.
        if (!reachedSlotsAllowed(menu, slot, button, type, player)) {
            ci.cancel();
            return;
        }
        if (target.container instanceof Inventory) return; // the own inventory/hotbar slot itself: free
        // A denied action cancels before vanilla runs, so neither the menu nor the carried stack
        // changes.
        if (!RankedStorageApi.checkResolved(player.getUUID(), menu, target.container, slot, action(type), false).allowed()) {
            ci.cancel();
        }
    }

    /**
     * Whether every container slot that vanilla fills or empties for this click is allowed: a
     * shift-click from the own inventory fills matching stacks with room, then the first empty
     * slot, in slot order; a double-click gathers matching stacks, partial ones before full ones,
     * in the mouse button's direction, until the carried stack is full. Other clicks reach only
     * the clicked slot.
     */
    private static boolean reachedSlotsAllowed(AbstractContainerMenu menu, int slot, int button, ClickType type, Player player) {
        boolean gather = type == ClickType.PICKUP_ALL;
        if (!gather && (type != ClickType.QUICK_MOVE || !(menu.slots.get(slot).container instanceof Inventory))) return true;
        ItemStack moving = gather ? menu.getCarried() : menu.slots.get(slot).getItem();
        int left = gather ? moving.getMaxStackSize() - moving.getCount() : moving.getCount();
        for (int pass = 0; pass < 2; pass++) {
            for (int n = 0; n < menu.slots.size() && left > 0; n++) {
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
        }
        return true;
    }

    /**
     * Unlisted click types fall back to USE.
     */
    private static SlotAction action(ClickType t) {
        if (t == ClickType.QUICK_MOVE) return SlotAction.MOVE;           // shift-click
        if (t == ClickType.THROW) return SlotAction.DROP;                // Q key
        if (t == ClickType.SWAP) return SlotAction.SWAP;                 // number keys
        if (t == ClickType.QUICK_CRAFT) return SlotAction.INSERT;        // drag
        return SlotAction.USE;                                           // PICKUP and others
    }
}
