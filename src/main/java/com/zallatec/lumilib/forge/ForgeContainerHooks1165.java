/*
 * When a server player opens a container that RankedStorageApi resolves to a ranked inventory,
 * each slot is replaced in place with a ForgeGuardedSlot1165 bound to that player's UUID and the
 * inventory id. Containers that resolve to null are left alone.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.storage.RankedInventory;
import com.zallatec.lumilib.storage.RankedStorageApi;

import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ForgeContainerHooks1165 {
    @SubscribeEvent
    public void open(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        Container container = event.getContainer();
        RankedInventory inventory = RankedStorageApi.resolve(container, null);
        if (inventory == null) return;
        UUID player = event.getEntity().func_110124_au();
        for (int i = 0; i < container.field_75151_b.size(); i++) {
            Slot slot = container.field_75151_b.get(i);
            // Skipping slots that are already wrapped stops a repeated open from stacking wrappers
            // around wrappers.
            if (!(slot instanceof ForgeGuardedSlot1165)) {
                container.field_75151_b.set(i, new ForgeGuardedSlot1165(slot, player, inventory.id()));
            }
        }
    }
}
