/*
 * Static entry points that ask the shared slot guard whether a player may insert, extract or move
 * at a slot of a ranked inventory. Every slot check here passes through the same guard call with a
 * true flag. Handler objects are first turned into an inventory id: directly when they are a
 * RankedInventory, otherwise through the storage registry. Item insertion limits are a separate
 * check that goes to InventoryLimits.
 */
package com.zallatec.lumilib.automation;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.inventorylimit.InventoryLimits;
import com.zallatec.lumilib.inventorylimit.ItemLimitDecision;
import com.zallatec.lumilib.inventorylimit.ItemStackView;
import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.slot.SlotDecision;
import com.zallatec.lumilib.storage.RankedInventory;
import com.zallatec.lumilib.storage.RankedStorageApi;

import java.util.Collection;
import java.util.UUID;

public final class AutomationGuard {
  private AutomationGuard() {}

  public static SlotDecision checkInsert(UUID player, String inventoryId, int slot) {
    return check(player, inventoryId, slot, SlotAction.INSERT);
  }

  public static SlotDecision checkExtract(UUID player, String inventoryId, int slot) {
    return check(player, inventoryId, slot, SlotAction.EXTRACT);
  }

  public static SlotDecision checkMove(UUID player, String inventoryId, int slot) {
    return check(player, inventoryId, slot, SlotAction.MOVE);
  }

  public static SlotDecision check(UUID player, String inventoryId, int slot, SlotAction action) {
    return LumiLib.slotGuard().check(player, inventoryId, slot, action, true);
  }

  /**
   * A handler that is neither a RankedInventory nor matched by the registry is not guarded, so
   * this returns an allow decision for it.
   */
  public static SlotDecision check(UUID player, Object handler, int slot, SlotAction action) {
    if (handler instanceof RankedInventory) {
      return check(player, ((RankedInventory) handler).id(), slot, action);
    }
    RankedInventory registered = RankedStorageApi.matchesContainer(handler);
    return registered == null ? SlotDecision.allow() : check(player, registered.id(), slot, action);
  }

  /**
   * A null collection is denied, and an empty one passes because the loop never runs. Checking
   * stops at the first slot that is not allowed.
   */
  public static boolean checkAll(
      UUID player, String inventoryId, Collection<Integer> slots, SlotAction action) {
    if (slots == null) {
      return false;
    }
    for (Integer slot : slots) {
      if (!check(player, inventoryId, slot, action).allowed()) {
        return false;
      }
    }
    return true;
  }

  public static ItemLimitDecision checkInsertion(String inventoryId, ItemStackView stack) {
    return InventoryLimits.checkInsertion(inventoryId, stack);
  }
}
