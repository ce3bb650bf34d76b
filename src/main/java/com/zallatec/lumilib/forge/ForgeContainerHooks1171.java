/*
 * On the server, when a player opens a menu that RankedStorageApi resolves to a RankedInventory,
 * replaces each slot of that menu with a ForgeGuardedSlot1171. Each wrapper is bound to the
 * player's UUID and the inventory's id, so later item moves through the menu go through the slot
 * guard.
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

public final class ForgeContainerHooks1171 {
    @SubscribeEvent
    public void open(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        AbstractContainerMenu menu = event.getContainer();
        RankedInventory ranked = RankedStorageApi.resolve(menu, null);
        if (ranked == null) return;
        UUID player = event.getEntity().m_142081_();
        for (int i = 0; i < menu.f_38839_.size(); i++) {
            Slot slot = menu.f_38839_.get(i);
            // Slots that are already wrapped are left alone, so a repeated open event does not
            // nest wrappers.
            if (!(slot instanceof ForgeGuardedSlot1171)) {
                menu.f_38839_.set(i, new ForgeGuardedSlot1171(slot, player, ranked.id()));
            }
        }
    }
}
