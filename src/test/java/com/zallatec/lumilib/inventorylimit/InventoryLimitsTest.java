/*
 * Checks item limits, which cap how many matching items a protected inventory may hold. The limit
 * helper registers an inventory that allows every slot, turns its protection on, and attaches a
 * provider with fixed contents and rules. The API counts the stacks in those contents that match
 * each rule and answers insertion checks from the tightest rule. No check updates the contents, so
 * every query in a test sees the same counts.
 */
package com.zallatec.lumilib.inventorylimit;

import com.zallatec.lumilib.api.LumiLibApi;
import com.zallatec.lumilib.slot.SlotDecision;
import com.zallatec.lumilib.slot.SlotPermissionContext;
import com.zallatec.lumilib.storage.RankedInventory;
import org.junit.jupiter.api.Test;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class InventoryLimitsTest {
    record Stack(String itemId, int count, Set<String> tags) implements ItemStackView {}

    /**
     * Each test passes its own id, so the tests do not share limits.
     */
    private static void limit(String id, List<Stack> contents, List<ItemLimitRule> rules) {
        LumiLibApi.registerInventory(new RankedInventory() {
            public String id() { return id; }
            public int slotCount() { return 27; }
            public SlotDecision check(SlotPermissionContext c) { return SlotDecision.allow(); }
        });
        LumiLibApi.enableInventoryProtection(id);
        LumiLibApi.registerItemLimitProvider(new InventoryLimitProvider() {
            public String inventoryId() { return id; }
            public Collection<? extends ItemStackView> contents() { return contents; }
            public Collection<ItemLimitRule> rules() { return rules; }
        });
    }

    @Test
    void limitsCountMatchingStacksAndCapInsertion() {
        Set<String> stones = Set.of("c:stones");
        // Stone 12 and granite 5 carry the c:stones tag; dirt 30 matches no rule.
        limit("t:bin", List.of(new Stack("stone", 12, stones), new Stack("granite", 5, stones), new Stack("dirt", 30, Set.of())),
                List.of(new ItemLimitRule(true, null, "c:stones", 20, "Only %max% %item%, %remaining% left (%count%)"),
                        new ItemLimitRule(true, "stone", null, 16, null)));
        Stack stone = new Stack("stone", 10, stones);
        // For 10 stone, the tag rule sees 17 held of 20, leaving room for 3; the stone rule sees
        // 12 held of 16, leaving room for 4.
        ItemLimitDecision decision = LumiLibApi.checkItemInsertion("t:bin", stone);
        assertFalse(decision.allowed());
        // The allowed amount is the smaller room, 3.
        assertEquals(3, decision.allowedAmount());
        // The count comes from the tag rule (17), while the maximum is the smallest limit (16).
        assertEquals(17, decision.currentCount());
        assertEquals(16, decision.maximum());
        // The stone rule has no message, so the default text shows that rule's own count and
        // limit.
        assertEquals("Item limit reached: stone (12/16).", decision.denialMessage());
        assertEquals(17, LumiLibApi.matchingItemCount("t:bin", stone));
        assertEquals(16, LumiLibApi.itemLimit("t:bin", stone));
        Stack granite = new Stack("granite", 3, stones);
        assertTrue(LumiLibApi.checkItemInsertion("t:bin", granite).allowed());
        // 4 granite is more than the tag rule's room of 3, and its template fills in 20, granite,
        // 3 and 17.
        assertEquals("Only 20 granite, 3 left (17)", LumiLibApi.checkItemInsertion("t:bin", new Stack("granite", 4, stones)).denialMessage());
        assertEquals(20, LumiLibApi.itemLimit("t:bin", granite));
        assertEquals(3, LumiLibApi.remainingItemCapacity("t:bin", granite));
        // A stone with no tags meets only the stone rule: 16 − 12 = 4.
        assertEquals(4, LumiLibApi.remainingItemCapacity("t:bin", new Stack("stone", 1, Set.of())));
        assertEquals(3, LumiLibApi.remainingItemCapacity("t:bin", stone));
        Stack dirt = new Stack("dirt", 64, Set.of());
        assertTrue(LumiLibApi.checkItemInsertion("t:bin", dirt).allowed());
        assertEquals(0, LumiLibApi.matchingItemCount("t:bin", dirt));
        // With no matching rule the room is unbounded.
        assertEquals(Integer.MAX_VALUE, LumiLibApi.remainingItemCapacity("t:bin", dirt));
        // A zero-count stack is allowed.
        assertTrue(LumiLibApi.checkItemInsertion("t:bin", new Stack("stone", 0, stones)).allowed());
        // Limits apply only while the inventory is protected.
        LumiLibApi.disableInventoryProtection("t:bin");
        assertTrue(LumiLibApi.checkItemInsertion("t:bin", stone).allowed());
        // While unprotected, the limit reads as unbounded and nothing is counted.
        assertEquals(Integer.MAX_VALUE, LumiLibApi.itemLimit("t:bin", stone));
        assertEquals(0, LumiLibApi.matchingItemCount("t:bin", stone));
    }

    @Test
    void remainingCapacityIsTheTightestMatchingRulesRoom() {
        Set<String> stones = Set.of("c:stones");
        limit("t:shelf", List.of(new Stack("stone", 12, stones), new Stack("granite", 10, stones)),
                List.of(new ItemLimitRule(true, null, "c:stones", 64, null), new ItemLimitRule(true, "stone", null, 16, null)));
        Stack stone = new Stack("stone", 10, stones);
        // The tag rule's room is 64 − 22 = 42 and the stone rule's is 16 − 12 = 4, so the tighter
        // 4 wins for both calls.
        assertEquals(4, LumiLibApi.checkItemInsertion("t:shelf", stone).allowedAmount());
        assertEquals(4, LumiLibApi.remainingItemCapacity("t:shelf", stone));
    }

    @Test
    void ruleShapesAndDisabledOrZeroRules() {
        // A rule names either an item or a tag, not both; blank ids and negative maximums are
        // refused.
        assertThrows(IllegalArgumentException.class, () -> new ItemLimitRule(true, "stone", "c:stones", 1, null));
        assertThrows(IllegalArgumentException.class, () -> new ItemLimitRule(true, " ", null, 1, null));
        assertThrows(IllegalArgumentException.class, () -> new ItemLimitRule(true, "stone", null, -1, null));
        assertThrows(IllegalArgumentException.class, () -> LumiLibApi.registerItemLimitProvider(null));
        limit("t:zero", List.of(new Stack("tnt", 2, Set.of())), List.of(new ItemLimitRule(false, "tnt", null, 1, ""),
                new ItemLimitRule(true, "bedrock", null, 0, "")));
        Stack tnt = new Stack("tnt", 5, Set.of());
        // The tnt rule is disabled, so it neither limits nor counts tnt.
        assertTrue(LumiLibApi.checkItemInsertion("t:zero", tnt).allowed());
        assertEquals(0, LumiLibApi.matchingItemCount("t:zero", tnt));
        // A maximum of 0 refuses even one bedrock.
        ItemLimitDecision bedrock = LumiLibApi.checkItemInsertion("t:zero", new Stack("bedrock", 1, Set.of()));
        assertFalse(bedrock.allowed());
        assertEquals(0, bedrock.allowedAmount());
        // An empty message also falls back to the default text.
        assertEquals("Item limit reached: bedrock (0/0).", bedrock.denialMessage());
    }
}
