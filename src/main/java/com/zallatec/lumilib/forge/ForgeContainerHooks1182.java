/*
 * When a server player opens a menu that RankedStorageApi maps to a ranked inventory, wraps each
 * slot in a ForgeGuardedSlot1182. Each wrapper carries the player's id and the inventory id.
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

public final class ForgeContainerHooks1182 {
    @SubscribeEvent
    public void open(PlayerContainerEvent.Open event) {
        // Opens on the client side are skipped.
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        AbstractContainerMenu menu = event.getContainer();
        RankedInventory inventory = RankedStorageApi.resolve(menu, null);
        if (inventory == null) return;
        UUID player = event.getEntity().m_142081_();
        for (int i = 0; i < menu.f_38839_.size(); i++) {
            Slot slot = menu.f_38839_.get(i);
            // Slots that are already wrapped are left as they are, so none is wrapped twice.
            if (!(slot instanceof ForgeGuardedSlot1182)) {
                // Replacing in place keeps every slot at its menu index.
                menu.f_38839_.set(i, new ForgeGuardedSlot1182(slot, player, inventory.id()));
            }
        }
    }
}
