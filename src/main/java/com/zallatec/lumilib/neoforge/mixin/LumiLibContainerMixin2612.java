package com.zallatec.lumilib.neoforge.mixin;

import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.storage.RankedStorageApi;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** 容器点击事件 mixin。 */
@Mixin(AbstractContainerMenu.class)
public abstract class LumiLibContainerMixin2612 {
  @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
  private void lumilib$guard(int slotId, int mouseButton, ContainerInput clickType,
      Player player, CallbackInfo ci) {
    AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
    // Client side, slot ids outside the menu (negative ones come from clicks off the slots) and
    // player Inventory slots are never checked; the bounds test also keeps slots.get from
    // throwing.
    if (player.level().isClientSide() || slotId < 0 || slotId >= menu.slots.size()
        || menu.slots.get(slotId).container instanceof Inventory) return;
    // Cancelling at HEAD drops the whole click on the server.
    if (!RankedStorageApi.checkResolved(player.getUUID(), menu,
        menu.slots.get(slotId).container, slotId, action(clickType), false).allowed()) ci.cancel();
  }

  /**
   * Any click type not listed here is checked as USE.
   */
  private static SlotAction action(ContainerInput type) {
    if (type == ContainerInput.QUICK_MOVE) return SlotAction.MOVE;
    if (type == ContainerInput.THROW) return SlotAction.DROP;
    if (type == ContainerInput.SWAP) return SlotAction.SWAP;
    if (type == ContainerInput.QUICK_CRAFT) return SlotAction.INSERT;
    return SlotAction.USE;
  }
}
