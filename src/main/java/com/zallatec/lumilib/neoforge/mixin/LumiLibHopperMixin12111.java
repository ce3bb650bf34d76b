/*
 * Hooks the hopper's insert and extract checks at their start and asks the automation guard about
 * the destination or source slot. A denial returns early from vanilla, so the transfer changes
 * neither container; an allowed transfer falls through to normal hopper behaviour.
 */
package com.zallatec.lumilib.neoforge.mixin;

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

/**
 * Runs the automation guard on hopper transfers. Into a slot
 * without INSERT (or from a slot without EXTRACT) the stack moves nothing.
 */
@Mixin(HopperBlockEntity.class)
public abstract class LumiLibHopperMixin12111 {

    @Inject(method = "tryMoveInItem", at = @At("HEAD"), cancellable = true)
    private static void guardInsert(Container from, Container to, ItemStack stack, int toSlot, Direction dir,
                                    CallbackInfoReturnable<ItemStack> cir) {
        if (!AutomationGuard.check(null, to, toSlot, SlotAction.INSERT).allowed()) {
            // Setting a return value cancels the original method, and the whole input stack comes
            // back as the remainder.
            cir.setReturnValue(stack); // nothing moved
        }
    }

    @Inject(method = "canTakeItemFromContainer", at = @At("HEAD"), cancellable = true)
    private static void guardExtract(Container hopper, Container source, ItemStack stack, int slot, Direction dir,
                                     CallbackInfoReturnable<Boolean> cir) {
        // The extract check is made against the source container and its slot, not the hopper.
        if (!AutomationGuard.check(null, source, slot, SlotAction.EXTRACT).allowed()) {
            // A false result makes vanilla treat this slot as not takeable, so no item leaves it.
            cir.setReturnValue(false);
        }
    }
}
