/*
 * Guards hopper transfers before vanilla runs them. Before a hopper pushes a stack into a
 * container slot, AutomationGuard is asked about an INSERT on that destination slot. Before it
 * pulls from a source slot, it is asked about an EXTRACT. Both calls pass null as the first
 * argument, and a denial cuts the vanilla method short.
 */
package com.zallatec.lumilib.fabric.mixin;

import com.zallatec.lumilib.automation.AutomationGuard;
import com.zallatec.lumilib.slot.SlotAction;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HopperBlockEntity.class)
public abstract class LumiLibHopperMixin262 {
    // Returning the original stack means nothing was moved into the destination.
    @Inject(method = "tryMoveInItem", at = @At("HEAD"), cancellable = true)
    private static void guardInsert(Container source, Container destination, ItemStack stack, int slot,
        Direction direction, CallbackInfoReturnable<ItemStack> cir) {
        if (!AutomationGuard.check(null, destination, slot, SlotAction.INSERT).allowed()) cir.setReturnValue(stack);
    }
    @Inject(method = "canTakeItemFromContainer", at = @At("HEAD"), cancellable = true)
    private static void guardExtract(Container hopper, Container source, ItemStack stack, int slot,
        Direction direction, CallbackInfoReturnable<Boolean> cir) {
        // Reporting false makes vanilla treat this slot as not extractable, so the hopper takes
        // nothing from it on this attempt.
        if (!AutomationGuard.check(null, source, slot, SlotAction.EXTRACT).allowed()) cir.setReturnValue(false);
    }
}
