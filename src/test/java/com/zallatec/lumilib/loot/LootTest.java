/*
 * Checks loot rolls, previews and drafts. Rolls include the guaranteed entry and pick among
 * weighted entries whose condition holds; the random value is pinned so each pick is predictable.
 * Drafts offer choices from a pool and accept one claim.
 */
package com.zallatec.lumilib.loot;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

class LootTest {
    /**
     * Pins nextDouble to one value so each roll's weighted pick is fixed.
     */
    private static Random fixed(double value) {
        return new Random() { @Override public double nextDouble() { return value; } };
    }

    private static List<String> ids(List<LootReward> rewards) {
        List<String> out = new ArrayList<>();
        for (LootReward reward : rewards) out.add(reward.itemId);
        return out;
    }

    @Test
    void rollsWeighGuaranteeAndPreview() {
        LootTable table = new LootTable()
                .add(new LootEntry(new LootReward("bone", 1), 0, true, null))
                .add(new LootEntry(new LootReward("gold", 1), 1, false, null))
                .add(new LootEntry(new LootReward("iron", 1), 3, false, null))
                .add(new LootEntry(new LootReward("blaze_rod", 1), 50, false, c -> "minecraft:the_nether".equals(c.dimension)))
                .add(null);
        LootContext overworld = new LootContext(null, "minecraft:overworld", "plains", 0, 1, 1);
        // Weights 1 and 3 split the draw at a quarter.
        assertEquals(List.of("bone", "gold"), ids(LootEngine.roll(table, overworld, fixed(0.2), 0)));
        assertEquals(List.of("bone", "iron"), ids(LootEngine.roll(table, overworld, fixed(0.3), 0)));
        // Luck of -1 or no bait zeroes every weight, so only the guaranteed entry remains.
        assertEquals(List.of("bone"), ids(LootEngine.roll(table, new LootContext(null, "minecraft:overworld", "", -1, 1, 1), fixed(0.2), 0)));
        assertEquals(List.of("bone"), ids(LootEngine.roll(table, new LootContext(null, "minecraft:overworld", "", 0, 0, 1), fixed(0.2), 0)));
        // In the nether blaze_rod's condition holds, so the weights total 54, and 0.5 × 54 = 27
        // lands past the 4 held by gold and iron.
        assertEquals(List.of("bone", "blaze_rod"), ids(LootEngine.roll(table, new LootContext(null, "minecraft:the_nether", "", 0, 1, 1), fixed(0.5), 0)));
        // Every fifth action grants every eligible entry.
        assertEquals(List.of("bone", "gold", "iron"), ids(LootEngine.roll(table, new LootContext(null, "minecraft:overworld", "", 0, 1, 10), fixed(0.2), 5)).subList(0, 3));
        assertEquals(List.of("bone", "gold"), ids(LootEngine.roll(table, overworld, fixed(0.2), 5)));
        // A null table gives an empty roll, even with no Random.
        assertTrue(LootEngine.roll(null, overworld, null, 0).isEmpty());
        List<LootReward> preview = LootEngine.preview(table, new LootContext(null, "minecraft:overworld", "", 0, 1, 0));
        assertEquals(2, preview.size());
        // The preview gives the same two rewards each time.
        assertEquals(ids(preview), ids(LootEngine.preview(table, new LootContext(null, "minecraft:overworld", "", 0, 1, 0))));

        List<LootReward> pool = List.of(new LootReward("a", 1), new LootReward("b", 1), new LootReward("c", 1));
        // Asking for 5 choices from a pool of 3 yields all 3.
        LootDraft draft = LootDraft.from(pool, 5, new Random(7));
        assertEquals(3, draft.choices().size());
        // Index 3 is out of range: it returns null and does not count as a claim.
        assertNull(draft.claim(3));
        assertFalse(draft.claimed());
        // A claim returns that choice, and any later claim returns null.
        assertSame(draft.choices().get(1), draft.claim(1));
        assertTrue(draft.claimed());
        assertNull(draft.claim(0));
        // A null Random is accepted.
        assertEquals(2, LootDraft.from(pool, 2, null).choices().size());
        assertTrue(LootDraft.from(null, 2, null).choices().isEmpty());
    }
}
