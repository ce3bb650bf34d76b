/*
 * Runs before two static transfer methods of class_2614 and asks AutomationGuard, with a null
 * first argument, whether the slot may take an insert or give up an extract.
 */
package com.zallatec.lumilib.fabric.mixin;

import com.zallatec.lumilib.automation.AutomationGuard;
import com.zallatec.lumilib.slot.SlotAction;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_2614;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2614.class)
public abstract class LumiLibHopperMixin12111 {
    @Inject(method = "method_11253", at = @At("HEAD"), cancellable = true)
    private static void guardInsert(class_1263 source, class_1263 destination, class_1799 stack, int slot,
                                    class_2350 direction, CallbackInfoReturnable<class_1799> cir) {
        // On denial the caller receives the same stack it passed in as the result, and the
        // original method body is skipped.
        if (!AutomationGuard.check(null, destination, slot, SlotAction.INSERT).allowed()) {
            cir.setReturnValue(stack);
        }
    }

    @Inject(method = "method_11252", at = @At("HEAD"), cancellable = true)
    private static void guardExtract(class_1263 hopper, class_1263 source, class_1799 stack, int slot,
                                     class_2350 direction, CallbackInfoReturnable<Boolean> cir) {
        // Returning false skips the original body; the check covers the source container and slot,
        // not the hopper.
        if (!AutomationGuard.check(null, source, slot, SlotAction.EXTRACT).allowed()) {
            cir.setReturnValue(false);
        }
    }
}
