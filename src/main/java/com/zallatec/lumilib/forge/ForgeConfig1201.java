/*
 * Declares the server TOML settings and turns them into a LumiLib configuration. The static block
 * builds the spec once, and register hands it to the mod loader as a server config file. apply
 * reads the current values, parses ten rank entries and passes everything to LumiLib.reload; the
 * config load and reload events call it. apply needs the spec to be loaded, since it reads every
 * value through get.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.config.LumiLibConfig;
import com.zallatec.lumilib.rank.RankDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/** Typed Forge server configuration. */
public final class ForgeConfig1201 {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue SCHEMA_VERSION;
    public static final ForgeConfigSpec.IntValue STARTING_SLOT;
    public static final ForgeConfigSpec.BooleanValue PROTECT_AUTOMATION;
    public static final ForgeConfigSpec.BooleanValue KEEP_STORED_ITEMS;
    /**
     * Fixed at ten entries; both the spec builder and apply loop over this length, so changing it
     * changes how many rank keys exist.
     */
    public static final ForgeConfigSpec.ConfigValue<String>[] RANKS = new ForgeConfigSpec.ConfigValue[10];

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        SCHEMA_VERSION = b.defineInRange("schema_version", LumiLibConfig.SCHEMA_VERSION, 1, Integer.MAX_VALUE);
        STARTING_SLOT = b.defineInRange("starting_slot", 0, 0, 4096);
        PROTECT_AUTOMATION = b.define("protect_automation", true);
        KEEP_STORED_ITEMS = b.define("keep_stored_items_on_demotion", true);
        b.push("ranks");
        for (int i = 0; i < RANKS.length; i++) {
            // Each default has the form id:first-last, with the range growing by nine slots per
            // rank: rank_1 is 0-8, rank_3 is 0-26 and rank_10 is 0-89.
            RANKS[i] = b.define("rank_" + (i + 1), "rank_" + (i + 1) + ":0-" + ((i + 1) * 9 - 1));
        }
        b.pop();
        SPEC = b.build();
    }

    private ForgeConfig1201() {}
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC, "lumilib-server.toml");
    }

    public static void apply() {
        List<RankDefinition> ranks = new ArrayList<>();
        for (int i = 0; i < RANKS.length; i++) {
            String value = RANKS[i].get();
            int first = 0;
            int last = (i + 1) * 9 - 1;
            String id = "rank_" + (i + 1);
            if (value != null) {
                // Splits at the first colon only; a value with no colon keeps the default id and
                // bounds.
                String[] parts = value.split(":", 2);
                if (parts.length == 2) {
                    id = parts[0].trim();
                    // Only the whole text after the colon is trimmed, so "vip:5 - 20" leaves "5 ",
                    // which fails to parse and keeps the defaults, while "vip:5-20" gives bounds 5
                    // to 20.
                    String[] range = parts[1].trim().split("-", 2);
                    try {
                        // first is assigned only once last has parsed. So "vip:5-x" or "vip:5"
                        // keeps both default bounds.
                        int start = Integer.parseInt(range[0]);
                        last = Integer.parseInt(range[1]);
                        first = start;
                    } catch (RuntimeException ignored) {
                        // Malformed ranges keep the default bounds.
                    }
                }
            }
            // Every rank gets the same colour 0x55AAFF, an empty list and the same two message
            // templates; only the id, the index and the bounds differ between entries.
            ranks.add(new RankDefinition(id, id, true, i, first, last, Collections.emptyList(), 0x55AAFF,
                    "Requires %rank%", "Slot %slot% requires %rank%"));
        }
        LumiLib.reload(new LumiLibConfig(
                STARTING_SLOT.get(),
                ranks,
                PROTECT_AUTOMATION.get(),
                KEEP_STORED_ITEMS.get()));
    }
}
