/*
 * Exercises small helpers one by one: paged search, a per-player packet limiter, an inventory
 * simulator in front of the slot guard, and the localization, shared-config, recipe-reload and
 * query calls. The assertions pin down null, negative and zero inputs and the order in which
 * callbacks run.
 */
package com.zallatec.lumilib;

import com.zallatec.lumilib.config.SharedConfig;
import com.zallatec.lumilib.content.ContentApi;
import com.zallatec.lumilib.i18n.Localization;
import com.zallatec.lumilib.query.QueryApi;
import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.test.SimulatedInventory;
import com.zallatec.lumilib.transport.PacketValidator;
import com.zallatec.lumilib.ui.PagedSearch;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class SmallToolsTest {
  @Test
  void pagedSearchPagesAndFilters() {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < 25; i++) names.add("Item " + i);
    PagedSearch<String> search = new PagedSearch<>(names);
    // Clearing the source afterwards leaves the pages intact, so the search keeps its own copy of
    // the items.
    names.clear();
    // Page 2 at size 10 starts at index 20 and is cut at the 25 items, giving 5 entries. A
    // negative page number reads as page 0.
    assertEquals(List.of("Item 20", "Item 21", "Item 22", "Item 23", "Item 24"), search.page(2, 10));
    assertEquals("Item 0", search.page(-1, 10).get(0));
    assertTrue(search.page(3, 10).isEmpty());
    // 25 items at 10 per page round up to 3 pages. A page size of 0 counts as 1, giving 25.
    assertEquals(3, search.pages(10));
    assertEquals(25, search.pages(0));
    assertEquals(0, new PagedSearch<String>(null).pages(10));
    // Matching ignores case and finds the query anywhere in the text. So "ITEM 2" finds Item 2 and
    // Items 20 to 24, but not Item 12.
    assertEquals(List.of("Item 2", "Item 20", "Item 21", "Item 22", "Item 23", "Item 24"),
        search.search("ITEM 2", Function.identity()));
    // The query is not trimmed: " 1" finds Item 1 and Item 10..19, not Item 21.
    assertEquals(11, search.search(" 1", Function.identity()).size());
    // With no label function, or one that returns null, the item's own text is searched: "3" finds
    // Items 3, 13 and 23.
    assertEquals(25, search.search(" ", null).size());
    assertEquals(List.of("Item 3", "Item 13", "Item 23"), search.search("3", s -> null));
  }

  @Test
  void packetValidatorRateLimitsPerPlayerAndChecksSlots() {
    PacketValidator validator = new PacketValidator(3);
    UUID player = UUID.randomUUID();
    // Out-of-range slots are refused without using up the allowance of 3, since all three in-range
    // packets after them still pass.
    assertFalse(validator.accept(player, 9, 9));
    assertFalse(validator.accept(player, -1, 9));
    for (int i = 0; i < 3; i++) assertTrue(validator.accept(player, i, 9));
    assertFalse(validator.accept(player, 0, 9));
    assertTrue(validator.accept(UUID.randomUUID(), 0, 9));
    // A limit of 0 still lets one packet through per player.
    PacketValidator single = new PacketValidator(0);
    assertTrue(single.accept(null, 0, 1));
    assertFalse(single.accept(null, 0, 1));
    assertFalse(single.accept(new UUID(0, 0), 0, 1));
  }

  @Test
  void simulatedInventoryChecksRangeThenGuard() {
    LumiLib.loadDefaults();
    LumiLib.setProtectUnregisteredInventories(true);
    SimulatedInventory inventory = new SimulatedInventory(27);
    UUID player = UUID.randomUUID();
    // With the defaults a rankless player holds rank_1. So slot 8 passes, slot 9 is locked, and
    // slot 27 lies past the end of a 27-slot inventory.
    assertTrue(inventory.simulate(LumiLib.slotGuard(), player, "t:sim", 8, SlotAction.USE).allowed());
    assertEquals("Locked slot 9", inventory.simulate(LumiLib.slotGuard(), player, "t:sim", 9, SlotAction.USE).message());
    assertEquals("Slot is outside the inventory.", inventory.simulate(LumiLib.slotGuard(), player, "t:sim", 27, SlotAction.USE).message());
    assertThrows(IllegalArgumentException.class, () -> inventory.simulate(null, player, "t:sim", 99, SlotAction.USE));
    assertThrows(IllegalArgumentException.class, () -> new SimulatedInventory(-1));
    // The flag is static state, so it is set back for later tests.
    LumiLib.setProtectUnregisteredInventories(false);
  }

  @Test
  void localizationSharedConfigContentAndQueries() {
    Localization.put("lumilib.locked", "Verrouillé");
    Localization.put("lumilib.null", null);
    assertEquals("Verrouillé", Localization.translate("lumilib.locked", "Locked"));
    // A key stored with a null value falls back to the given default. With no default, the key
    // itself is returned.
    assertEquals("Locked", Localization.translate("lumilib.null", "Locked"));
    assertEquals("lumilib.none", Localization.translate("lumilib.none", null));
    Localization.clear();
    assertEquals("Locked", Localization.translate("lumilib.locked", "Locked"));

    List<String> calls = new ArrayList<>();
    SharedConfig.register(new SharedConfig.Schema() {
      public String id() { return "addon"; }
      public int version() { return 1; }
      public void validate(Map<String, String> values) {
        calls.add("validate " + values);
        if (values.containsKey("bad")) throw new IllegalArgumentException("bad");
      }
      public void reloaded(Map<String, String> values) { calls.add("reloaded " + values); }
    });
    Map<String, String> values = new HashMap<>(Map.of("speed", "2"));
    SharedConfig.reload("addon", values);
    // A null map reaches the schema as an empty one, in both validate and reloaded.
    SharedConfig.reload("addon", null);
    // When validate throws, reloaded is not called. An unknown schema id throws before any
    // callback runs.
    assertThrows(IllegalArgumentException.class, () -> SharedConfig.reload("addon", Map.of("bad", "1")));
    assertThrows(IllegalArgumentException.class, () -> SharedConfig.reload("missing", values));
    assertEquals(List.of("validate {speed=2}", "reloaded {speed=2}", "validate {}", "reloaded {}", "validate {bad=1}"), calls);
    assertTrue(SharedConfig.schemas().containsKey("addon"));

    List<String> recipes = new ArrayList<>();
    ContentApi.RecipeSink sink = new ContentApi.RecipeSink() {
      public void add(ContentApi.Recipe recipe) { recipes.add("+" + recipe.id() + " " + recipe.type()); }
      public void remove(String id) { recipes.add("-" + id); }
    };
    ContentApi.onReload(s -> {
      s.remove("minecraft:stick");
      s.add(new ContentApi.Recipe() {
        public String id() { return "lumilib:key"; }
        public String type() { return "minecraft:crafting_shaped"; }
        public String json() { return "{}"; }
      });
    });
    // The null listener is ignored, leaving one. Reload runs it against the sink, so the removal
    // comes before the addition.
    ContentApi.onReload(null);
    ContentApi.reload(sink);
    assertEquals(List.of("-minecraft:stick", "+lumilib:key minecraft:crafting_shaped"), recipes);
    assertEquals(1, ContentApi.listeners().size());

    assertEquals(List.of(2, 4), QueryApi.filter(List.of(1, 2, 3, 4), v -> v % 2 == 0));
    // A null list or a null predicate yields an empty list instead of an exception.
    assertTrue(QueryApi.filter(null, v -> true).isEmpty());
    assertTrue(QueryApi.filter(List.of(1), null).isEmpty());
  }
}
