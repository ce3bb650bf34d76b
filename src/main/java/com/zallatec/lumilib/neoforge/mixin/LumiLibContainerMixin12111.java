package com.zallatec.lumilib.neoforge.mixin;

import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.storage.RankedStorageApi;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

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
        if (target.container instanceof Inventory) return; // own inventory/hotbar: free
        // A denied action cancels before vanilla runs, so neither the menu nor the carried stack
        // changes.
        if (!RankedStorageApi.checkResolved(player.getUUID(), menu, target.container, slot, action(type), false).allowed()) {
            ci.cancel();
        }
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
