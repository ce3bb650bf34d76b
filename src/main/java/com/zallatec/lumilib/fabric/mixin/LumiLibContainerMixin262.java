package com.zallatec.lumilib.fabric.mixin;

import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.storage.RankedStorageApi;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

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
        // Only server-side clicks on container slots are checked; the player's own inventory is never guarded.
        if (player.level().isClientSide() || slot < 0 || slot >= menu.slots.size()
                || menu.slots.get(slot).container instanceof Inventory) return;
        // The check is keyed by the player's UUID, the menu, the slot's container and the slot
        // index.
        if (!RankedStorageApi.checkResolved(player.getUUID(), menu, menu.slots.get(slot).container,
                slot, action(type), false).allowed()) ci.cancel();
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
