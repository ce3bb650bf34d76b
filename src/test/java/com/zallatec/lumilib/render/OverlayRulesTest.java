/*
 * Checks the client overlay rules against one registered ranked inventory of 27 slots, with the
 * built-in default ranks loaded; the inventory's check asks the rank manager. The overlay finds
 * the inventory for its menu only after its protection is enabled. The test then checks slot
 * mapping, lock state and the rank a slot needs, and finally the locked-slot tooltip text and the
 * inventory's default render metadata.
 */
package com.zallatec.lumilib.render;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.api.LumiLibApi;
import com.zallatec.lumilib.rank.RankDefinition;
import com.zallatec.lumilib.slot.SlotDecision;
import com.zallatec.lumilib.slot.SlotPermissionContext;
import com.zallatec.lumilib.storage.RankedInventory;
import com.zallatec.lumilib.storage.SlotRenderMetadata;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class OverlayRulesTest {
    @Test
    void overlayLocksFollowRanksAndTooltipsNameTheRank() {
        LumiLib.loadDefaults();
        UUID player = UUID.randomUUID();
        LumiLibApi.registerInventory(new RankedInventory() {
            public String id() { return "t:ender"; }
            public int slotCount() { return 27; }
            public boolean matchesMenu(Object menu) { return "ender menu".equals(menu); }
            public String tooltip(int slot) { return "tip " + slot; }
            public SlotDecision check(SlotPermissionContext c) {
                // Denies, with an empty message, any slot the player's ranks do not reach.
                return LumiLib.ranks().mayUse(c.player(), c.slot()) ? SlotDecision.allow() : SlotDecision.deny("");
            }
        });
        RankedInventory inventory = ClientOverlayRules.resolve("ender menu");
        // Registering alone is not enough for the overlay to find the inventory.
        assertNull(inventory);
        LumiLibApi.enableInventoryProtection("t:ender");
        inventory = ClientOverlayRules.resolve("ender menu");
        assertEquals("t:ender", inventory.id());
        assertEquals(3, ClientOverlayRules.rankedSlot(inventory, 3));
        // Slots 0 to 26 map to themselves; slot 27 and a null inventory give -1.
        assertEquals(-1, ClientOverlayRules.rankedSlot(inventory, 27));
        assertEquals(-1, ClientOverlayRules.rankedSlot(null, 3));
        assertFalse(ClientOverlayRules.locked(player, inventory, 8));
        // With only rank_1, slots 0 to 8 are open, so 8 is free and 9 is locked; 27 lies outside
        // the inventory and is not shown locked.
        assertTrue(ClientOverlayRules.locked(player, inventory, 9));
        assertFalse(ClientOverlayRules.locked(player, inventory, 27));
        assertFalse(ClientOverlayRules.locked(player, null, 9));
        LumiLib.ranks().add(player, "rank_2");
        // rank_2 extends the open range to slot 17.
        assertFalse(ClientOverlayRules.locked(player, inventory, 17));

        assertEquals("rank_10", ClientOverlayRules.requiredRank(9).id());
        // By the 9N-1 rule rank_10 ends at 89, and no rank answers for slot 90.
        assertNull(ClientOverlayRules.requiredRank(90));
        RankDefinition rank2 = LumiLib.ranks().get("rank_2");
        // The default tooltip names the slot and the rank's display name; with no rank it names
        // only the slot.
        assertEquals("Slot 12 requires Rank 2", TooltipFormatter.locked(rank2, 12, "Steve"));
        assertEquals("Locked slot 3", TooltipFormatter.locked(null, 3, "Steve"));
        RankDefinition custom = new RankDefinition("vip", "VIP %player%", true, 0, 0, 8, List.of(), 0, "", "%rank%: slot %slot%");
        // The template fills %rank% with the display name, whose %player% becomes Steve; a null
        // player leaves that part empty.
        assertEquals("VIP Steve: slot 4", TooltipFormatter.locked(custom, 4, "Steve"));
        assertEquals("VIP : slot 4", TooltipFormatter.locked(custom, 4, null));

        // Only the tooltip comes from the override, as "tip 5"; the other fields keep their
        // default values.
        SlotRenderMetadata meta = inventory.render(5);
        assertEquals("tip 5", meta.tooltip);
        assertEquals("Slot is locked.", meta.lockedMessage);
        assertEquals(0xAA222222, meta.lockedColor);
        assertEquals(0x55AAFF, meta.borderColor);
        assertEquals("lumilib:lock", meta.lockIcon);
        assertEquals(0.75f, meta.opacity);
    }
}
