/*
 * Tests the TOML rank config: writing and rereading the default file, parsing tables with per-key
 * fallbacks, the validator's warnings, the rules the config constructor enforces, and hex colour
 * parsing and formatting.
 */
package com.zallatec.lumilib.config;

import com.zallatec.lumilib.rank.RankDefinition;
import com.zallatec.lumilib.slot.DemotionPolicy;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ConfigTest {
  /**
   * Builds an enabled rank with the given slot range and inheritance list; its priority and colour
   * are 0.
   */
  private static RankDefinition rank(String id, int first, int last, String... parents) {
    return new RankDefinition(id, null, true, 0, first, last, Arrays.asList(parents), 0, "", "");
  }

  @Test
  void loadOrCreateWritesDefaultsThenReadsTables(@TempDir Path dir) throws IOException {
    Path file = dir.resolve("config/lumilib.toml");
    // The config directory does not exist yet. Loading creates the file with the defaults and
    // returns them.
    LumiLibConfig created = TomlConfigLoader.loadOrCreate(file);
    assertTrue(Files.exists(file));
    assertEquals(10, created.ranks().size());
    // The written default text parses back to the built-in layout.
    LumiLibConfig reread = TomlConfigLoader.loadOrCreate(file);
    assertEquals(created.ranks().toString(), reread.ranks().toString());
    assertEquals("rank_1", reread.defaultRank());
    assertEquals(0x55AAFF, reread.ranks().get(9).color());

    Files.writeString(file, "default_rank = \"gold\"\nalias.vip = \"gold\"\n[[ranks]]\nid = \"base\"\n"
        + "[[ranks]]\nid = \"gold\"\ncolor = \"#FF8800\"\ninheritance = [\"base\", \"\"]\nlast_slot = 20\n");
    // Here the top-level keys come before the tables, and gold is the second table. Its colour
    // carries a leading "#", and the empty inheritance entry is dropped.
    LumiLibConfig config = TomlConfigLoader.loadOrCreate(file);
    RankDefinition gold = config.ranks().get(1);
    assertEquals(0xFF8800, gold.color());
    assertEquals(List.of("base"), gold.inheritance());
    assertEquals(20, gold.lastSlot());
    assertEquals("gold", config.defaultRank());
    assertEquals(Map.of("vip", "gold"), config.aliases());
    // An opacity above 1 is refused instead of falling back.
    assertThrows(IllegalArgumentException.class,
        () -> TomlConfigLoader.parse("overlay_opacity = 1.5\n[[ranks]]\nid = \"a\"\n"));
  }

  @Test
  void parseFallsBackPerKeyAndAppliesTopLevelKeysAfterTables() {
    // Bad values fall back key by key. Starting slot becomes 0, priority becomes the table's
    // position (0, 1), last slot becomes 9n − 1 (8, 17), and colour becomes 0x55aaff. A table
    // without an id becomes rank_N. "yes" is not read as true.
    LumiLibConfig config = TomlConfigLoader.parse("# comment\r\nstarting_slot = x\r\n[[ranks]]\r\n"
        + "priority = high\r\nenabled = yes\r\nfirst_slot = 2\r\n[[ranks]]\r\ncolor = \"zz\"\r\n"
        + "keep_stored_items_on_demotion = false\r\noverlay_opacity = 0.5\r\n");
    RankDefinition first = config.ranks().get(0), second = config.ranks().get(1);
    assertEquals("rank_1", first.id());
    assertEquals(0, first.priority());
    assertFalse(first.enabled());
    assertEquals(8, first.lastSlot());
    assertEquals("rank_2", second.id());
    assertEquals(17, second.lastSlot());
    assertEquals(1, second.priority());
    assertEquals(0x55aaff, second.color());
    assertEquals(0, config.startingSlot());
    // With no default_rank, the first rank's id is used.
    assertEquals("rank_1", config.defaultRank());
    // The two keys after the last table header still act as top-level settings. Keeping no stored
    // items gives EJECT_TO_INVENTORY, and the opacity is 0.5.
    assertEquals(DemotionPolicy.EJECT_TO_INVENTORY, config.demotionPolicy());
    assertEquals(0.5f, config.visuals().opacity());
    // Without rank tables every other setting is dropped for the built-in defaults.
    LumiLibConfig bare = TomlConfigLoader.parse("starting_slot = 5\nprotect_automation = false\n");
    assertEquals(0, bare.startingSlot());
    assertTrue(bare.protectAutomation());
    assertEquals(10, TomlConfigLoader.parse(null).ranks().size());
    // Ids must already be lowercase, and slot ranges must be ordered.
    assertThrows(IllegalArgumentException.class, () -> TomlConfigLoader.parse("[[ranks]]\nid = \"Vip\"\n"));
    assertThrows(IllegalArgumentException.class,
        () -> TomlConfigLoader.parse("[[ranks]]\nfirst_slot = 9\nlast_slot = 3\n"));
  }

  @Test
  void validatorWarnsAndConfigRefusesBadSettings() {
    // Inclusive ranges: 17-20 overlaps 9-17 and 20-25, while 0-8 and 9-17 only touch.
    List<RankDefinition> ranks = List.of(rank("a", 0, 8), rank("c", 17, 20), rank("a", 9, 17, " "), rank("d", 20, 25));
    // Warnings come in this order: fewer than ten ranks, a rank starting before starting-slot 1,
    // the duplicate id, the blank parent " " counted as empty, then each overlap.
    assertEquals(List.of(
        "Fewer than ten rank entries are configured; ten defaults are recommended.",
        "Rank a begins before starting-slot.",
        "Duplicate rank id: a",
        "Rank a contains an empty inheritance reference.",
        "Overlapping slot ranges: c and a; priority decides the displayed rank.",
        "Overlapping slot ranges: c and d; priority decides the displayed rank."),
        ConfigValidator.validate(ranks, 1));
    // With no ranks, the count warning becomes the no-ranks one, and the negative starting slot is
    // flagged.
    assertEquals(List.of("No ranks are configured; players will have no unlocked slots.",
        "starting-slot must be zero or greater."), ConfigValidator.validate(null, -1));
    List<RankDefinition> withNull = new ArrayList<>(LumiLibConfig.defaults().ranks().subList(0, 1));
    withNull.add(null);
    assertTrue(ConfigValidator.validate(withNull, 0).contains("A null rank entry was ignored."));

    List<RankDefinition> one = List.of(rank("a", 0, 8));
    // The constructor throws for a negative starting slot, a default rank or alias target that
    // names no rank, and a null rank list.
    assertThrows(IllegalArgumentException.class, () -> new LumiLibConfig(-1, one, true, true));
    assertThrows(IllegalArgumentException.class, () -> new LumiLibConfig(0, one, true, true, "nope", null));
    assertThrows(IllegalArgumentException.class,
        () -> new LumiLibConfig(0, one, true, true, "a", Map.of("vip", "ghost")));
    assertThrows(IllegalArgumentException.class, () -> new LumiLibConfig(0, null, true, true));
    Map<String, String> aliases = new HashMap<>(Map.of("vip", "A"));
    // The default "VIP" resolves through the alias vip to rank a, regardless of case. Clearing the
    // source map afterwards changes nothing, so the aliases are copied, and the target keeps its
    // written case.
    LumiLibConfig config = new LumiLibConfig(0, one, true, false, "VIP", aliases);
    aliases.clear();
    assertEquals("a", config.defaultRank());
    assertEquals("A", config.aliases().get("vip"));

    // Parsing takes exactly six hex digits in either case, with or without "#". Formatting pads to
    // six upper-case digits and refuses values outside 0 to 0xFFFFFF.
    assertEquals(0x55AAFF, HexColor.parse("#55AAFF"));
    assertEquals(0xFF8800, HexColor.parse("ff8800"));
    for (String bad : Arrays.asList("#FFF", "#FF88001", "GG0000", null)) {
      assertThrows(IllegalArgumentException.class, () -> HexColor.parse(bad));
    }
    assertEquals("#0000FF", HexColor.format(0xFF));
    assertThrows(IllegalArgumentException.class, () -> HexColor.format(0x1000000));
    assertThrows(IllegalArgumentException.class, () -> HexColor.format(-1));
  }
}
