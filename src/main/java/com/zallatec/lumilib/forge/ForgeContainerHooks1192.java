/*
 * On the server, when a player opens a menu that RankedStorageApi resolves to a ranked inventory,
 * each slot in that menu is swapped in place for a ForgeGuardedSlot1192 bound to the player's UUID
 * and the inventory id.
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

public final class ForgeContainerHooks1192 {
    @SubscribeEvent
    public void open(PlayerContainerEvent.Open event) {
        // Open events for anything other than a ServerPlayer are ignored.
        if (!(event.getEntity() instanceof ServerPlayer)) {
            return;
        }

        AbstractContainerMenu menu = event.getContainer();

        RankedInventory r =
            RankedStorageApi.resolve(menu, null);

        if (r == null) {
            return;
        }

        UUID player = event.getEntity().m_20148_();

        for (int i = 0; i < menu.f_38839_.size(); i++) {

            Slot slot = menu.f_38839_.get(i);

            // Slots that are already wrapped are kept as they are, so if the hook fires again for
            // the same menu the wrappers do not nest.
            if (!(slot instanceof ForgeGuardedSlot1192)) {

                // Replacing at the same index leaves menu slot numbering unchanged for all other
                // menu code.
                menu.f_38839_.set(
                    i,
                    new ForgeGuardedSlot1192(
                        slot,
                        player,
                        r.id()
                    )
                );
            }
        }
    }
}
