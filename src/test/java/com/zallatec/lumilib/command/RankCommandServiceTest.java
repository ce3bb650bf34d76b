/*
 * Drives the rank command service over the default ranks: adding, removing, setting and clearing a
 * player's ranks, looking up rank info, and exporting ranks as JSON and then importing them for
 * another player.
 */
package com.zallatec.lumilib.command;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.api.LumiLibApi;
import com.zallatec.lumilib.rank.RankDefinition;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class RankCommandServiceTest {
    @Test
    void commandsChangeRanksAndExportImportRoundTrips() {
        LumiLib.loadDefaults();
        RankCommandService commands = LumiLibApi.rankCommands();
        UUID player = UUID.randomUUID(), copy = UUID.randomUUID();
        assertTrue(commands.add(player, "rank_2"));
        // Adding a rank the player already holds returns false and changes nothing.
        assertFalse(commands.add(player, "rank_2"));
        assertTrue(commands.add(player, "rank_5"));
        // Ranks are listed in the order they were added.
        assertEquals(List.of("rank_2", "rank_5"), List.copyOf(commands.list(player)));
        assertTrue(commands.remove(player, "rank_2"));
        assertFalse(commands.remove(player, "rank_2"));
        commands.set(player, "rank_3");
        assertEquals(List.of("rank_3"), List.copyOf(commands.list(player)));
        commands.add(player, "rank_7");
        // Holding rank_3 and rank_7 lets the player use slot 62, the last slot of rank_7 (9 × 7 −
        // 1).
        assertTrue(LumiLib.ranks().mayUse(player, 62));
        // Lookup ignores case, and an unknown id gives null.
        assertEquals("rank_3 (Rank 3) slots 0-26 priority 2", String.valueOf(commands.info("RANK_3")));
        assertEquals("null", String.valueOf(commands.info("ghost")));

        String json = commands.export(player);
        assertEquals("{\"player\":\"" + player + "\",\"ranks\":[\"rank_3\",\"rank_7\"]}", json);
        commands.add(copy, "rank_1");
        // Importing replaces what the target held, so rank_1 is gone.
        commands.importRanks(copy, json);
        assertEquals(List.of("rank_3", "rank_7"), List.copyOf(commands.list(copy)));
        // Unknown ids are dropped on import, here leaving no ranks at all.
        commands.importRanks(copy, "{\"ranks\":[\"ghost\"]}");
        assertTrue(commands.list(copy).isEmpty());
        assertThrows(IllegalArgumentException.class, () -> commands.importRanks(copy, null));
        // Only the leading "player" key is skipped, so a rank of that name still imports.
        LumiLib.ranks().register(new RankDefinition("player", null, true, 0, 0, 0, List.of(), 0, "", ""));
        commands.set(player, "player");
        commands.importRanks(copy, commands.export(player));
        assertEquals(List.of("player"), List.copyOf(commands.list(copy)));

        commands.clear(player);
        assertTrue(commands.list(player).isEmpty());
        assertEquals("{\"player\":\"" + player + "\",\"ranks\":[]}", commands.export(player));
    }
}
