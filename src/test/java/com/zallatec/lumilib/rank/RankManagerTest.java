/*
 * Tests the shared rank manager: adding, replacing, expiring and removing ranks with their events,
 * and how active ranks are built from inheritance, aliases, stacking rules, conflicts, disabled
 * ranks and conditions. Each test starts from three ranks: base (priority 0, up to slot 3), iron
 * (priority 1, up to 26) and gold (priority 5, up to 8, parent metal, an alias of iron). base is
 * the default. Events and change notices for this test's player are collected in log and drained
 * after each step, so each assertion sees only what one step produced.
 */
package com.zallatec.lumilib.rank;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.api.LumiLibApi;
import com.zallatec.lumilib.event.RankEvents;
import com.zallatec.lumilib.permission.PermissionProvider;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class RankManagerTest {
    /**
     * LumiLib.ranks() is shared by every test, so setUp resets its definitions and its stacking
     * rule.
     */
    private final RankManager ranks = LumiLib.ranks();
    private final UUID player = UUID.randomUUID();
    private final List<String> log = new ArrayList<>();

    private static RankDefinition rank(String id, int priority, int last, boolean enabled, List<RankCondition> conditions, String... parents) {
        // Priority sits in the fourth place and the last slot in the sixth; the other fields get
        // null, 0 or empty strings.
        return new RankDefinition(id, null, enabled, priority, 0, last, Arrays.asList(parents), 0, "", "", "", conditions);
    }

    private static RankDefinition rank(String id, int priority, int last, String... parents) {
        return rank(id, priority, last, true, List.of(), parents);
    }

    @BeforeEach
    void setUp() {
        ranks.clearDefinitions();
        ranks.setStackingRule(null);
        ranks.register(rank("base", 0, 3));
        ranks.register(rank("iron", 1, 26));
        ranks.register(rank("gold", 5, 8, "metal"));
        ranks.alias("metal", "iron");
        ranks.setDefaultRank("base");
        // A new listener is subscribed for each test. Each one filters on its own test instance's
        // player, so listeners from earlier tests do not write into this log.
        LumiLib.events().subscribe(event -> {
            if (event instanceof RankEvents.RankAddedEvent e && e.player.equals(player)) log.add("+" + e.rank);
            if (event instanceof RankEvents.RankRemovedEvent e && e.player.equals(player)) log.add("-" + e.rank);
            if (event instanceof RankEvents.RankChangedEvent e && e.player.equals(player)) log.add("changed");
        });
        ranks.setChangeNotifier(p -> { if (p.equals(player)) log.add("notify"); });
    }

    /**
     * Returns what was logged since the last drain and empties the log.
     */
    private List<String> drain() { List<String> copy = new ArrayList<>(log); log.clear(); return copy; }

    @Test
    void assigningRanksPostsEventsAndNotifies() {
        // METAL matches in any case and resolves through the alias to iron. The add posts an add
        // event, one change event and one notice, in that order.
        assertTrue(ranks.add(player, "METAL"));
        assertEquals(List.of("+iron", "changed", "notify"), drain());
        // Adding a held rank returns false and posts nothing; the drain below holds only gold's
        // events.
        assertFalse(ranks.add(player, "iron"));
        long expiry = System.currentTimeMillis() + 60_000;
        assertTrue(ranks.addTemporary(player, "gold", expiry));
        // The expiry is looked up by rank id in any case.
        assertEquals(expiry, ranks.expiresAt(player, "GOLD"));
        // Refreshing a held rank only moves its expiry.
        assertFalse(ranks.addTemporary(player, "gold", expiry + 1));
        assertEquals(expiry + 1, ranks.expiresAt(player, "gold"));
        assertEquals(List.of("+gold", "changed", "notify"), drain());
        assertTrue(ranks.remove(player, "gold"));
        // Removing a rank the player does not hold returns false and posts nothing.
        assertFalse(ranks.remove(player, "ghost"));
        assertEquals(List.of("-gold", "changed", "notify"), drain());
        ranks.add(player, "base");
        drain();
        ranks.replace(player, "gold");
        // Replace removes each held rank in the order added, then adds gold, with one change event
        // and one notice for the whole step.
        assertEquals(List.of("-iron", "-base", "+gold", "changed", "notify"), drain());
        assertEquals(Set.of("gold"), ranks.data(player).ranks());
        ranks.clear(player);
        assertEquals(List.of("-gold", "changed", "notify"), drain());
        assertTrue(ranks.data(player).ranks().isEmpty());
        // Unknown ids throw IllegalArgumentException and post no events, as the empty drain
        // checks.
        for (Runnable unknown : List.<Runnable>of(() -> ranks.add(player, "ghost"),
                () -> ranks.addTemporary(player, "ghost", 1), () -> ranks.replace(player, "ghost"))) {
            assertThrows(IllegalArgumentException.class, unknown::run);
        }
        assertTrue(drain().isEmpty());
        // An expiry of 1 is long past, so the next tick purges iron and posts its removal.
        ranks.addTemporary(player, "iron", 1);
        drain();
        LumiLibApi.tick();
        assertEquals(List.of("-iron", "changed", "notify"), drain());
        assertTrue(ranks.data(player).ranks().isEmpty());
    }

    @Test
    void expiryRulesAndManagerChecks() {
        // Zero or negative expiry is permanent; an expiry equal to now is already expired.
        assertTrue(ranks.addTemporary(player, "iron", 0));
        assertEquals(Long.MAX_VALUE, ranks.expiresAt(player, "iron"));
        PlayerRankData data = new PlayerRankData(player);
        // a expires at 1000 and b at 1001, so purging at 1000 removes a and returns it.
        data.add("a", 1000);
        data.add("b", 1001);
        assertEquals(Set.of("a"), data.purgeExpired(1000));
        assertEquals(Set.of("b"), data.ranks());
        // Reading active ranks purges this player's expired ones and publishes their removal.
        ranks.addTemporary(player, "gold", 1);
        drain();
        // Slot 27 is past 26, the last slot of the permanent iron, so it is refused. The same
        // check purges gold, which expired at 1.
        assertFalse(ranks.mayUse(player, 27));
        assertEquals(List.of("-gold", "changed", "notify"), drain());

        // A default rank or an alias target must be a registered id.
        assertThrows(IllegalArgumentException.class, () -> ranks.setDefaultRank("ghost"));
        assertThrows(IllegalArgumentException.class, () -> ranks.alias("vip", "ghost"));
        ranks.setDefaultRank("METAL");
        // The default set through the alias resolves to iron, so a new player's slot 20, within 0
        // to 26, is governed by iron.
        assertEquals("iron", ranks.affecting(UUID.randomUUID(), 20).id());
        ranks.setDefaultRank(null);
        // With no default, a player who holds no ranks has none active.
        assertTrue(ranks.active(UUID.randomUUID()).isEmpty());
        ranks.clearDefinitions();
        // Clearing the definitions drops the alias too: resolve only lowercases the id, and base
        // is unknown.
        assertEquals("metal", ranks.resolve("METAL"));
        assertNull(ranks.get("base"));
    }

    @Test
    void activeRanksFollowInheritanceStackingAndConflicts() {
        UUID fresh = UUID.randomUUID();
        // A fresh player gets the default base, whose last slot is 3.
        assertEquals(List.of("base"), ids(ranks.active(fresh)));
        assertTrue(ranks.mayUse(fresh, 3));
        assertFalse(ranks.mayUse(fresh, 4));
        ranks.add(player, "gold");
        // gold inherits iron through the alias "metal"; the default rank is no longer added.
        assertEquals(List.of("gold", "iron"), ids(ranks.active(player)));
        // Slot 26 is open through the inherited iron, and nothing covers 27.
        assertTrue(ranks.mayUse(player, 26));
        assertNull(ranks.affecting(player, 27));
        // By default gold, the higher priority, governs slot 0. The widest-range rule picks iron
        // instead, whose range ends at 26 against gold's 8.
        assertEquals("gold", ranks.affecting(player, 0).id());
        ranks.setStackingRule(RankStackingRule.WIDEST_SLOT_RANGE);
        assertEquals("iron", ranks.affecting(player, 0).id());
        ranks.setStackingRule(RankStackingRule.EXPLICIT_CONFLICTS);
        // With explicit conflicts chosen but none set, gold governs again and iron still opens 26.
        assertEquals("gold", ranks.affecting(player, 0).id());
        assertTrue(ranks.mayUse(player, 26));
        // A one-way conflict counts from either side, through aliases; the higher-ordered rank stays.
        for (String[] pair : new String[][] {{"Metal", "GOLD"}, {"gold", "metal"}}) {
            ranks.setConflict(pair[0], pair[1], true);
            assertEquals(List.of("gold"), ids(ranks.active(player)));
            // iron is dropped, so slot 26 is locked; clearing the conflict with the same pair
            // reopens it.
            assertFalse(ranks.mayUse(player, 26));
            ranks.setConflict(pair[0], pair[1], false);
            assertTrue(ranks.mayUse(player, 26));
        }
        // Previewing gold and the unknown ghost gives slots 0 to 8, gold's own range; the unknown
        // id adds nothing.
        assertEquals(Set.of(0, 1, 2, 3, 4, 5, 6, 7, 8), RankPreview.unlocked(ranks, fresh, List.of("gold", "ghost")));
        assertTrue(RankPreview.unlocked(ranks, fresh, null).isEmpty());
        // Previewing stores no ranks for the player.
        assertTrue(ranks.data(fresh).ranks().isEmpty());
    }

    @Test
    void inheritanceCyclesDisabledAndConditionalRanksResolve() {
        ranks.register(rank("loop_a", 2, 30, "loop_b"));
        // loop_a and loop_b name each other, and loop_b also names the unregistered ghost.
        // Resolution still ends: it orders loop_b (priority 3) before loop_a (priority 2), leaves
        // out the disabled off, and adds no default base.
        ranks.register(rank("loop_b", 3, 31, "loop_a", "ghost"));
        ranks.register(rank("off", 9, 40, false, List.of()));
        ranks.register(rank("nether", 8, 50, true, List.of(RankConditions.dimension("minecraft:the_nether"))));
        ranks.add(player, "loop_a");
        ranks.add(player, "off");
        assertEquals(List.of("loop_b", "loop_a"), ids(ranks.active(player)));
        UUID other = UUID.randomUUID();
        ranks.add(other, "off");
        ranks.add(other, "nether");
        // Only disabled and failing ranks are held, so the default rank applies.
        assertEquals(List.of("base"), ids(ranks.active(other)));
    }

    @Test
    void conditionsAskInstalledProvidersAndPermissions() {
        LumiLibApi.installConditionProvider(new RankConditionProviders.Provider() {
            public String dimension(UUID p) { return "minecraft:the_nether"; }
            public String biome(UUID p) { return "minecraft:desert"; }
            public boolean advancement(UUID p, String id) { return id.equals("story/mine_stone"); }
            public double balance(UUID p) { return 100; }
            public long playtimeTicks(UUID p) { return 2000; }
        });
        // Dimension ids are compared in any case.
        assertTrue(RankConditions.dimension("MINECRAFT:THE_NETHER").test(player, null));
        // While a provider is answering, a null dimension condition fails.
        assertFalse(RankConditions.dimension(null).test(player, null));
        assertTrue(RankConditions.biome("minecraft:desert").test(player, null));
        assertFalse(RankConditions.biome("minecraft:plains").test(player, null));
        assertTrue(RankConditions.advancement("story/mine_stone").test(player, null));
        assertFalse(RankConditions.advancement("story/smelt_iron").test(player, null));
        // Balance and playtime thresholds are inclusive: 100 and 2000 pass, while 100.5 and 2001
        // fail.
        assertTrue(RankConditions.economyAtLeast(100).test(player, null));
        assertFalse(RankConditions.economyAtLeast(100.5).test(player, null));
        assertTrue(RankConditions.playtimeAtLeast(2000).test(player, null));
        assertFalse(RankConditions.playtimeAtLeast(2001).test(player, null));
        LumiLibApi.installConditionProvider(null);
        // With no provider, a null dimension condition passes, while each of the other conditions
        // fails, even at threshold 0.
        assertTrue(RankConditions.dimension(null).test(player, null));
        assertFalse(RankConditions.biome("minecraft:desert").test(player, null));
        assertFalse(RankConditions.advancement("story/mine_stone").test(player, null));
        assertFalse(RankConditions.economyAtLeast(0).test(player, null));
        assertFalse(RankConditions.playtimeAtLeast(0).test(player, null));

        String node = "lumilib.rank.gui";
        // staff is active only while its permission condition holds, and it is the held rank that
        // reaches slot 53.
        ranks.register(rank("staff", 9, 53, true, List.of(RankConditions.permission(node))));
        ranks.add(player, "staff");
        // Without a granting provider the node is refused, so staff is inactive and slot 53 stays
        // locked.
        assertFalse(LumiLibApi.hasPermission(player, node));
        assertFalse(ranks.mayUse(player, 53));
        LumiLibApi.registerPermissionProvider(provider("perms", true));
        assertTrue(LumiLibApi.hasPermission(player, node));
        assertTrue(ranks.mayUse(player, 53));
        // A provider with the same id, in any case, replaces the earlier one.
        LumiLibApi.registerPermissionProvider(provider("PERMS", false));
        assertFalse(ranks.mayUse(player, 53));
        LumiLibApi.registerPermissionProvider(provider("other", true));
        // PERMS refuses but other grants, and one granting provider is enough.
        assertTrue(LumiLibApi.hasPermission(player, node));
    }

    private static PermissionProvider provider(String id, boolean grant) {
        return new PermissionProvider() {
            public String id() { return id; }
            public boolean has(UUID p, String node) { return grant; }
        };
    }

    /**
     * Keeps iteration order, so the assertions check order as well as content.
     */
    private static List<String> ids(Iterable<RankDefinition> list) {
        List<String> out = new ArrayList<>();
        for (RankDefinition r : list) out.add(r.id());
        return out;
    }
}
