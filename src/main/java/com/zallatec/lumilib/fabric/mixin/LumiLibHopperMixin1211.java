/*
 * Asks AutomationGuard before either static transfer method of class_2614 runs, passing null as
 * its first argument. Insertion is checked against the destination and extraction against the
 * source. On a refusal the method sets its return value, which in a cancellable Mixin callback
 * skips the original method.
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
public abstract class LumiLibHopperMixin1211 {
	@Inject(method = "method_11253", at = @At("HEAD"), cancellable = true)
	private static void lumilib$guardInsert(class_1263 source, class_1263 destination, class_1799 stack, int slot,
			class_2350 direction, CallbackInfoReturnable<class_1799> callback) {
		// Returning the stack untouched means nothing was inserted
		if (!AutomationGuard.check(null, destination, slot, SlotAction.INSERT).allowed()) {
			callback.setReturnValue(stack);
		}
	}

	@Inject(method = "method_11252", at = @At("HEAD"), cancellable = true)
	private static void lumilib$guardExtract(class_1263 hopper, class_1263 source, class_1799 stack, int slot,
			class_2350 direction, CallbackInfoReturnable<Boolean> callback) {
		if (!AutomationGuard.check(null, source, slot, SlotAction.EXTRACT).allowed()) {
			// Returning false reports that nothing was pulled, so the source slot keeps its items.
			callback.setReturnValue(false);
		}
	}
}
