/*
 * On the server, wraps each slot of a newly opened menu that resolves to a ranked inventory in a
 * ForgeGuardedSlot1201. Each wrapper is bound to the opening player and the inventory id, so later
 * inserts and extracts go through the slot guard.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.storage.RankedInventory;
import com.zallatec.lumilib.storage.RankedStorageApi;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Forge container integration through per-slot guards. */
public final class ForgeContainerHooks1201 {
    @SubscribeEvent
    public void open(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        AbstractContainerMenu menu = event.getContainer();
        RankedInventory inventory = RankedStorageApi.resolve(menu, null);
        if (inventory == null) return;
        UUID player = event.getEntity().m_20148_();
        for (int i = 0; i < menu.f_38839_.size(); i++) {
            Slot slot = menu.f_38839_.get(i);
            // Replacing at the same index keeps slot numbering intact; slots that are already
            // wrapped are skipped, so reopening does not nest guards.
            if (!(slot instanceof ForgeGuardedSlot1201)) {
                menu.f_38839_.set(i, new ForgeGuardedSlot1201(slot, player, inventory.id()));
            }
        }
    }
}
