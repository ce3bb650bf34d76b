/*
 * Checks the library's top-level entry points: loading the built-in ranks, reloading from a config
 * object, and comparing an addon's API version with the installed one. LumiLib and LumiLibApi
 * share the same rank definitions, so ranks loaded through one are seen through the other, and
 * each test clears them first so earlier loads don't leak in.
 */
package com.zallatec.lumilib;

import com.zallatec.lumilib.api.LumiLibApi;
import com.zallatec.lumilib.api.LumiLibCapabilities;
import com.zallatec.lumilib.config.LumiLibConfig;
import com.zallatec.lumilib.event.RankEvents;
import com.zallatec.lumilib.rank.RankDefinition;
import com.zallatec.lumilib.rank.RankManager;
import com.zallatec.lumilib.storage.RankedStorageApi;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class LumiLibTest {
  /**
   * Builds an enabled rank covering slots 0 to last with the given priority, no inheritance and
   * colour 0x55aaff.
   */
  private static RankDefinition rank(String id, int last, int priority) {
    return new RankDefinition(id, null, true, priority, 0, last, List.of(), 0x55aaff, "", "");
  }

  @BeforeEach
  void clear() { LumiLib.ranks().clearDefinitions(); }

  @Test
  void loadDefaultsGivesTenRanksWithRankOneAsDefault() {
    LumiLib.loadDefaults();
    RankManager ranks = LumiLibApi.ranks();
    assertEquals(10, ranks.definitions().size());
    for (int n = 1; n <= 10; n++) {
      // Each rank adds 9 slots, so rank_3 reads "rank_3 (Rank 3) slots 0-26 priority 2" and
      // rank_10 ends at slot 89.
      assertEquals("rank_" + n + " (Rank " + n + ") slots 0-" + (9 * n - 1) + " priority " + (n - 1),
          ranks.get("rank_" + n).toString());
    }
    // A new player holds no rank, so rank_1 governs: slot 8 is the last usable slot and slot 9 the
    // first locked one.
    UUID player = UUID.randomUUID();
    assertTrue(ranks.mayUse(player, 8));
    assertFalse(ranks.mayUse(player, 9));
    assertEquals("rank_1", ranks.affecting(player, 0).id());
    // The vanilla container is registered only when its protection was switched on first.
    assertNull(RankedStorageApi.get("minecraft:container"));
  }

  @Test
  void reloadReplacesRanksAliasesDefaultAndAutomation() {
    LumiLib.loadDefaults();
    List<Object> events = new ArrayList<>();
    LumiLib.events().subscribe(events::add);
    // The config accepts alias targets in any case, and so must the reload.
    LumiLib.reload(new LumiLibConfig(0, List.of(rank("alpha", 4, 1), rank("beta", 8, 2)), false, true,
        "Beta", Map.of("vip", "Alpha")));
    // After the reload the old rank_1 is gone and the alias is found regardless of case. A player
    // with no ranks falls under the configured default, given as "Beta".
    RankManager ranks = LumiLib.ranks();
    assertNull(ranks.get("rank_1"));
    assertEquals("alpha", ranks.get("VIP").id());
    assertEquals("beta", ranks.affecting(UUID.randomUUID(), 0).id());
    assertFalse(LumiLib.slotGuard().protectsAutomation());
    // The listener was subscribed before the reload, so the last event it saw is the reload
    // notice.
    assertEquals(1, ((RankEvents.ConfigReloadedEvent) events.get(events.size() - 1)).schemaVersion);
    // A null config is refused before anything is cleared.
    assertThrows(IllegalArgumentException.class, () -> LumiLib.reload(null));
    assertNotNull(ranks.get("alpha"));
    // Reloading the defaults brings back automation protection and drops the vip alias.
    LumiLib.reload(LumiLibConfig.defaults());
    assertTrue(LumiLib.slotGuard().protectsAutomation());
    assertNull(ranks.get("vip"));
  }

  @Test
  void apiCompatibilityComparesMajorVersionAndListsCapabilities() {
    // Only the major number counts: "1.9" and "1" match. "11.1" fails, so the whole number before
    // the dot is compared, not its first digit.
    assertTrue(LumiLibApi.checkApiCompatibility("1.9").compatible());
    assertTrue(LumiLibApi.checkApiCompatibility("1").compatible());
    assertFalse(LumiLibApi.checkApiCompatibility("2.0").compatible());
    assertFalse(LumiLibApi.checkApiCompatibility("11.1").compatible());
    assertFalse(LumiLibApi.checkApiCompatibility(null).compatible());
    assertEquals("LumiLib API mismatch: addon targets 2.0, installed API is 1.1",
        LumiLibApi.checkApiCompatibility("2.0").message());
    assertEquals(20, LumiLibApi.capabilities().size());
    assertTrue(LumiLibApi.capabilities().containsAll(List.of("protocol_negotiation", "shared_config", "loot_api")));
    assertTrue(LumiLibCapabilities.supports("rank_import_export"));
    assertFalse(LumiLibCapabilities.supports("IMPORT_EXPORT"));
  }
}
