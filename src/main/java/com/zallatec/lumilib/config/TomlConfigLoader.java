/*
 * Reads LumiLib settings from a line-based subset of TOML into a LumiLibConfig, and writes a
 * default file when none exists. parse walks the text once. Top-level key = value lines overwrite
 * local defaults, and each [[ranks]] header opens a new map for the rank keys that follow. Each
 * map then becomes a RankDefinition with per-field fallbacks, and the full LumiLibConfig
 * constructor does the final validation.
 */
package com.zallatec.lumilib.config;

import com.zallatec.lumilib.rank.RankDefinition;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Minimal TOML loader for the LumiLib keys. */
public final class TomlConfigLoader {
  private TomlConfigLoader() { }

  public static LumiLibConfig loadOrCreate(Path file) throws IOException {
    // When the file is missing, the parent directories and default text are written. The returned
    // config is built in code, not parsed from that text.
    if (!Files.exists(file)) {
      Path parent = file.getParent();
      if (parent != null) Files.createDirectories(parent);
      Files.write(file, defaultsText().getBytes(StandardCharsets.UTF_8));
      return LumiLibConfig.defaults();
    }
    return parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
  }

  /** Unparseable numbers fall back to defaults; invalid settings throw. */
  public static LumiLibConfig parse(String text) {
    int startingSlot = 0;
    boolean protectAutomation = true;
    boolean keepStored = true;
    String defaultRank = null;
    boolean tooltips = true; boolean borders = true; boolean colorCodes = true; boolean hexComponents = true;
    String lockIcon = "minecraft:textures/item/barrier.png"; String sound = ""; String particle = "";
    float opacity = 0.65f;
    Map<String,String> aliases = new LinkedHashMap<>();
    List<Map<String, String>> rankTables = new ArrayList<>();
    Map<String, String> current = null;
    for (String raw : text == null ? new String[0] : text.split("\\r?\\n")) {
      String line = raw.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      // Once a [[ranks]] header is seen, current stays set to the end of the file, so later rank
      // keys go to the latest table. Top-level keys are still honoured after it.
      if (line.equals("[[ranks]]")) { current = new LinkedHashMap<>(); rankTables.add(current); continue; }
      int equals = line.indexOf('=');
      // Skips lines with no '=' or starting with it. The split is at the first '=', so values may
      // contain more '=' characters.
      if (equals < 1) continue;
      String key = line.substring(0, equals).trim();
      // Only a value fully wrapped in double quotes is unquoted. Trailing comments and escape
      // sequences stay in the value.
      String value = unquote(line.substring(equals + 1).trim());
      // Rank keys before any [[ranks]] header match no top-level key and are ignored, as are
      // unknown keys such as schema_version.
      if (current != null && isRankKey(key)) current.put(key, value);
      else if ("starting_slot".equals(key)) startingSlot = integer(value, 0);
      else if ("protect_automation".equals(key)) protectAutomation = Boolean.parseBoolean(value);
      else if ("keep_stored_items_on_demotion".equals(key)) keepStored = Boolean.parseBoolean(value);
      else if ("default_rank".equals(key)) defaultRank = value;
      else if ("tooltip_enabled".equals(key)) tooltips = Boolean.parseBoolean(value);
      else if ("border_enabled".equals(key)) borders = Boolean.parseBoolean(value);
      else if ("lock_icon".equals(key)) lockIcon = value;
      else if ("overlay_opacity".equals(key)) opacity = decimal(value, 0.65f);
      else if ("click_sound".equals(key)) sound = value;
      else if ("click_particle".equals(key)) particle = value;
      else if ("color_codes".equals(key)) colorCodes = Boolean.parseBoolean(value);
      else if ("hex_components".equals(key)) hexComponents = Boolean.parseBoolean(value);
      else if (key.startsWith("alias.")) aliases.put(key.substring(6), value);
    }
    // Without any [[ranks]] table, every other setting read above is dropped and the in-code
    // defaults are returned.
    if (rankTables.isEmpty()) return LumiLibConfig.defaults();
    List<RankDefinition> ranks = new ArrayList<>();
    for (int i = 0; i < rankTables.size(); i++) {
      Map<String, String> r = rankTables.get(i);
      String id = r.get("id");
      // Missing or blank ids become rank_<n> by position, so the third table gets rank_3.
      if (id == null || id.trim().isEmpty()) id = "rank_" + (i + 1);
      int first = integer(r.get("first_slot"), 0);
      // Missing or unparseable bounds fall back to 0 and (i+1)*9-1, so the third table defaults to
      // 0–26.
      int last = integer(r.get("last_slot"), ((i + 1) * 9) - 1);
      int color = parseColor(r.get("color"), 0x55aaff);
      // A missing enabled key counts as true, but any other text except "true" in any case
      // disables the rank. Priority defaults to the table index.
      ranks.add(new RankDefinition(id, r.get("display_name"), Boolean.parseBoolean(value(r, "enabled", "true")),
          integer(r.get("priority"), i), first, last, inheritance(r.get("inheritance")), color,
          r.get("tooltip"), r.get("locked_slot_message"), r.get("click_message")));
    }
    // A missing default_rank falls back to the first table's id. ranks cannot be empty here
    // because that case returned earlier.
    return new LumiLibConfig(startingSlot, ranks, protectAutomation, keepStored, defaultRank == null ? ranks.get(0).id() : defaultRank, aliases,
        new VisualSettings(tooltips, lockIcon, borders, opacity, sound, particle, colorCodes, hexComponents));
  }

  private static String value(Map<String,String> map,String key,String fallback){String value=map.get(key); return value==null?fallback:value;}  
  private static boolean isRankKey(String key) {
    return "id".equals(key) || "display_name".equals(key) || "enabled".equals(key)
        || "priority".equals(key) || "first_slot".equals(key) || "last_slot".equals(key)
        || "inheritance".equals(key) || "color".equals(key) || "tooltip".equals(key)
        || "locked_slot_message".equals(key) || "click_message".equals(key);
  }

  /**
   * Drops surrounding brackets, splits on commas, then trims, unquotes and skips empty entries, so
   * ["a", "", "b"] gives [a, b].
   */
  private static List<String> inheritance(String value) {
    if (value == null || value.trim().isEmpty()) return Collections.emptyList();
    String normalized = value.trim();
    if (normalized.startsWith("[") && normalized.endsWith("]")) normalized = normalized.substring(1, normalized.length() - 1);
    List<String> result = new ArrayList<>();
    for (String part : normalized.split(",")) {
      String id = part.trim();
      if (id.startsWith("\"") && id.endsWith("\"")) id = id.substring(1, id.length() - 1);
      if (!id.isEmpty()) result.add(id);
    }
    return result;
  }

  /**
   * Any parse failure, including overflow, returns the fallback instead of throwing.
   */
  private static int integer(String value, int fallback) { try { return value == null ? fallback : Integer.parseInt(value.trim()); } catch (RuntimeException e) { return fallback; } }
  private static float decimal(String value, float fallback) { try { return value == null ? fallback : Float.parseFloat(value.trim()); } catch(RuntimeException e){return fallback;} }
  /**
   * Unlike HexColor.parse, no length check is made: any base-16 text Integer.parseInt accepts is
   * returned, and anything else gives the fallback.
   */
  private static int parseColor(String value, int fallback) {
    if (value == null) return fallback;
    String v = value.trim();
    if (v.startsWith("#")) v = v.substring(1);
    try { return Integer.parseInt(v, 16); } catch (RuntimeException e) { return fallback; }
  }

  private static String unquote(String value) {
    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) return value.substring(1, value.length() - 1);
    return value;
  }

  /**
   * Builds the file written on first start: shared settings, then ten [[ranks]] tables whose slot
   * ranges run 0–8, 0–17 and so on up to 0–89.
   */
  private static String defaultsText() {
    StringBuilder b = new StringBuilder(
        "schema_version = 1\nstarting_slot = 0\nprotect_automation = true\n"
        + "keep_stored_items_on_demotion = true\ndefault_rank = \"rank_1\"\n"
        + "tooltip_enabled = true\nborder_enabled = true\nlock_icon = \"minecraft:textures/item/barrier.png\"\noverlay_opacity = 0.65\nclick_sound = \"\"\nclick_particle = \"\"\ncolor_codes = true\nhex_components = true\n\n");
    for (int i = 0; i < 10; i++) b.append("[[ranks]]\nid = \"rank_").append(i + 1)
        .append("\"\ndisplay_name = \"Rank ").append(i + 1)
        .append("\"\nenabled = true\npriority = ").append(i)
        .append("\nfirst_slot = 0\nlast_slot = ").append(((i + 1) * 9) - 1)
        .append("\ncolor = \"#55AAFF\"\ntooltip = \"Requires %rank%\"\nlocked_slot_message = \"Slot %slot% requires %rank%\"\nclick_message = \"Requires %rank% for slot %slot%\"\n\n");
    return b.toString();
  }
}
