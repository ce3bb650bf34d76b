package com.zallatec.lumilib.render;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.rank.RankDefinition;
import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.storage.RankedInventory;
import com.zallatec.lumilib.storage.RankedStorageApi;

import java.util.UUID;

/** Client presentation rules for locked slot overlays. */
public final class ClientOverlayRules {
    private ClientOverlayRules() {}

    /** Resolves the menu's ranked inventory for overlay rendering. */
    public static RankedInventory resolve(Object menu) {
        // No player is passed, so resolution here is not tied to a particular player.
        return RankedStorageApi.resolve(menu, null);
    }

    /** Returns {@code true} if the given slot is locked for {@code player}. */
    public static boolean locked(UUID player, RankedInventory inventory, int slot) {
        // Out-of-range slots and a null inventory count as unlocked. The check uses USE without
        // automation.
        return inventory != null && slot >= 0 && slot < inventory.slotCount()
                && !RankedStorageApi.check(player, inventory.id(), slot, SlotAction.USE, false).allowed();
    }

    /** Maps a menu-relative slot index to the underlying ranked slot index. */
    public static int rankedSlot(RankedInventory inventory, int menuSlotIndex) {
        // Returns -1 when there is no inventory.
        return inventory == null ? -1 : inventory.rankedSlotIndex(menuSlotIndex);
    }

    /** Returns the highest-priority rank that affects {@code slot}, or null if none. */
    public static RankDefinition requiredRank(int slot) {
        // Ties keep the first rank found, because only a strictly higher priority replaces it.
        RankDefinition best = null;
        for (RankDefinition rank : LumiLib.ranks().definitions()) {
            if (rank.affects(slot) && (best == null || rank.priority() > best.priority())) {
                best = rank;
            }
        }
        return best;
    }
}
