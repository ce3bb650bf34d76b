/*
 * Runs before method_7593 on class_1703 and cancels it when RankedStorageApi.checkResolved denies
 * the click. The player's method_5667 value, the menu, the slot's field_7871 container, the slot
 * index and the SlotAction from action are passed in, with false as the last argument.
 */
package com.zallatec.lumilib.fabric.mixin;

import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.storage.RankedStorageApi;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1703.class)
public abstract class LumiLibContainerMixin12111 {
    @Inject(method = "method_7593", at = @At("HEAD"), cancellable = true)
    private void lumilib$guard(int slotIndex, int buttonNum, class_1713 clickType, class_1657 player,
                               CallbackInfo ci) {
        // The double cast through Object lets the mixin refer to the instance it is merged into as
        // a class_1703.
        class_1703 menu = (class_1703) (Object) this;
        // Only guard server-side clicks on slots that do not belong to the player's own inventory
        if (player.method_73183().method_8608() || slotIndex < 0 || slotIndex >= menu.field_7761.size()
                || menu.field_7761.get(slotIndex).field_7871 instanceof class_1661) {
            // Returning without cancelling lets the original method run unchanged, and the bounds
            // checks keep the get calls from throwing on a negative or too-large index.
            return;
        }
        if (!RankedStorageApi.checkResolved(
                        player.method_5667(),
                        menu,
                        menu.field_7761.get(slotIndex).field_7871,
                        slotIndex,
                        action(clickType),
                        false)
                .allowed()) {
            ci.cancel();
        }
    }

    /**
     * Maps four click types to specific actions; any other type, null included, falls through to
     * USE.
     */
    private static SlotAction action(class_1713 clickType) {
        if (clickType == class_1713.field_7794) {
            return SlotAction.MOVE;
        }
        if (clickType == class_1713.field_7795) {
            return SlotAction.DROP;
        }
        if (clickType == class_1713.field_7791) {
            return SlotAction.SWAP;
        }
        if (clickType == class_1713.field_7789) {
            return SlotAction.INSERT;
        }
        return SlotAction.USE;
    }
}
