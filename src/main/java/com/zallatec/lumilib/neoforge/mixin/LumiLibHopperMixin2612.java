/*
 * Vetoes hopper item transfers through AutomationGuard before vanilla runs them: inserting into a
 * destination slot is checked as INSERT, taking from a source slot as EXTRACT, each with null as
 * the first argument. A denied check cancels the vanilla method at its head and supplies its
 * result instead.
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

/** 漏斗自动化 mixin。 */
@Mixin(HopperBlockEntity.class)
public abstract class LumiLibHopperMixin2612 {
  @Inject(method = "tryMoveInItem", at = @At("HEAD"), cancellable = true)
  private static void guardInsert(Container sourceContainer, Container destinationContainer,
      ItemStack stack, int slot, Direction direction,
      CallbackInfoReturnable<ItemStack> cir) {
    // Returning the whole incoming stack as the remainder means nothing was inserted, so the
    // source keeps its items.
    if (!AutomationGuard.check(null, destinationContainer, slot, SlotAction.INSERT).allowed())
      cir.setReturnValue(stack);
  }

  @Inject(method = "canTakeItemFromContainer", at = @At("HEAD"), cancellable = true)
  private static void guardExtract(Container hopper, Container source, ItemStack stack,
      int slot, Direction direction, CallbackInfoReturnable<Boolean> cir) {
    // Answering false makes vanilla treat this slot as one it cannot take from.
    if (!AutomationGuard.check(null, source, slot, SlotAction.EXTRACT).allowed())
      cir.setReturnValue(false);
  }
}
