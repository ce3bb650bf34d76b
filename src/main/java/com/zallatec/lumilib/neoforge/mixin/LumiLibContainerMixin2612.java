package com.zallatec.lumilib.neoforge.mixin;

import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.storage.RankedStorageApi;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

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
    // the clicked player Inventory slot itself are never checked; the bounds test also keeps
    // slots.get from throwing. A shift-click from the Inventory and a double-click also fill or
    // empty container slots: each one that vanilla would reach is checked first.
    if (player.level().isClientSide() || slotId < 0 || slotId >= menu.slots.size()) return;
    if (!reachedSlotsAllowed(menu, slotId, mouseButton, clickType, player)) {
      ci.cancel();
      return;
    }
    if (menu.slots.get(slotId).container instanceof Inventory) return;
    // Cancelling at HEAD drops the whole click on the server.
    if (!RankedStorageApi.checkResolved(player.getUUID(), menu,
        menu.slots.get(slotId).container, slotId, action(clickType), false).allowed()) ci.cancel();
  }

  /**
   * Whether every container slot that vanilla fills or empties for this click is allowed: a
   * shift-click from the Inventory fills matching stacks with room, then the first empty slot, in
   * slot order; a double-click gathers matching stacks, partial ones before full ones, in the mouse
   * button's direction, until the carried stack is full. Other clicks reach only the clicked slot.
   */
  private static boolean reachedSlotsAllowed(AbstractContainerMenu menu, int slotId, int mouseButton,
      ContainerInput clickType, Player player) {
    boolean gather = clickType == ContainerInput.PICKUP_ALL;
    if (!gather && (clickType != ContainerInput.QUICK_MOVE
        || !(menu.slots.get(slotId).container instanceof Inventory))) return true;
    ItemStack moving = gather ? menu.getCarried() : menu.slots.get(slotId).getItem();
    int left = gather ? moving.getMaxStackSize() - moving.getCount() : moving.getCount();
    for (int pass = 0; pass < 2; pass++) {
      for (int n = 0; n < menu.slots.size() && left > 0; n++) {
        int i = gather && mouseButton != 0 ? menu.slots.size() - 1 - n : n;
        Slot slot = menu.slots.get(i);
        ItemStack held = slot.getItem();
        boolean own = slot.container instanceof Inventory;
        boolean full = held.getCount() >= held.getMaxStackSize();
        boolean same = !held.isEmpty() && ItemStack.isSameItemSameComponents(held, moving);
        // Inventory slots are gathered from too, but never checked; a shift-click fills none.
        if (gather ? !same || full != (pass == 1)
            : own || (pass == 0 ? !same || full : !held.isEmpty())) continue;
        if (!own && !RankedStorageApi.checkResolved(player.getUUID(), menu, slot.container, i,
            action(clickType), false).allowed()) return false;
        left -= gather ? held.getCount() : pass == 0 ? held.getMaxStackSize() - held.getCount() : left;
      }
    }
    return true;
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
