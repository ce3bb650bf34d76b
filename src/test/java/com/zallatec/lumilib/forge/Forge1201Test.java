/*
 * Runs the shared Forge jobs against 1.20.1 without a command tree, after writing a server config
 * into the temporary world. prepare runs before the host boots, so the config's rank_1 override to
 * slots 0-4 is in force for every job. That override is why openSlots is 5 here.
 */
package com.zallatec.lumilib.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.rank.RankDefinition;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Forge 1.20.1 (Mojang names, SRG members), with its server config in the world. */
class Forge1201Test extends ForgeJobs {
    @Override String version() { return "1.20.1"; }
    @Override boolean resyncs() { return true; }
    @Override int openSlots() { return 5; }
    @Override boolean commands() { return false; }

    @Override
    void prepare() throws Exception {
        Path toml = world.resolve("serverconfig/lumilib-server.toml");
        Files.createDirectories(toml.getParent());
        // The value vip:0-4 yields a rank vip covering slots 0 to 4; rank_3 is absent and keeps
        // its default last slot 26 (9 × 3 − 1).
        Files.writeString(toml, "starting_slot = 0\n\n[ranks]\nrank_1 = \"vip:0-4\"\n");
    }

    @Test
    void serverConfigRankBecomesRank() {
        RankDefinition vip = LumiLib.ranks().get("vip");
        assertEquals(0, vip.firstSlot());
        assertEquals(4, vip.lastSlot());
        // Absent keys keep their defaults.
        assertEquals(26, LumiLib.ranks().get("rank_3").lastSlot());
    }
}
