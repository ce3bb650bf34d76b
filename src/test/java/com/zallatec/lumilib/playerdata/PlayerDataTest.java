/*
 * Checks the per-player key-value store behind PlayerDataApi, including swapping its provider. It
 * also checks that cosmetic profiles and transformation forms are kept one per player, and which
 * apply and remove calls a form gets. Both tests share one random player, and the form log records
 * each call in order.
 */
package com.zallatec.lumilib.playerdata;

import com.zallatec.lumilib.cosmetic.CosmeticApi;
import com.zallatec.lumilib.transform.TransformationApi;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class PlayerDataTest {
    private final UUID player = UUID.randomUUID();

    @Test
    void playerDataReadsTypedValuesAndSwitchesProvider() {
        PlayerDataApi.set(player, "coins", 5);
        assertEquals(5, PlayerDataApi.get(player, "coins", Integer.class, 0));
        // A stored Integer is not read back as a Long; the default 7L comes back instead.
        assertEquals(7L, PlayerDataApi.get(player, "coins", Long.class, 7L));
        PlayerDataApi.remove(player, "coins");
        assertNull(PlayerDataApi.get(player, "coins"));
        // A missing key gives the default.
        assertEquals("none", PlayerDataApi.get(player, "title", String.class, "none"));
        PlayerDataApi.set(player, "title", "Knight");
        Map<String, Object> store = new HashMap<>();
        // The map is keyed by the player UUID's text joined with the key name.
        PlayerDataApi.install(new PlayerDataProvider() {
            public Object get(UUID p, String key) { return store.get(p + key); }
            public void set(UUID p, String key, Object value) { store.put(p + key, value); }
            public void remove(UUID p, String key) { store.remove(p + key); }
        });
        // Knight went to the earlier provider, so the map has no title. The null read and Squire
        // landing in the map show that install(null) leaves the custom provider in place.
        PlayerDataApi.install(null);
        assertNull(PlayerDataApi.get(player, "title"));
        PlayerDataApi.set(player, "title", "Squire");
        assertEquals("Squire", store.get(player + "title"));
    }

    @Test
    void cosmeticsAndFormsKeepOnePerPlayer() {
        CosmeticApi.set(new CosmeticApi.Profile(player, "Alex", "[VIP]", "#FFAA00"));
        CosmeticApi.Profile newer = new CosmeticApi.Profile(player, "Alex", "[MVP]", "#55FFFF");
        CosmeticApi.set(newer);
        // A profile with no player leaves the player's profile as it was.
        CosmeticApi.set(new CosmeticApi.Profile(null, "Nobody", "", ""));
        assertSame(newer, CosmeticApi.get(player));
        CosmeticApi.clear(player);
        assertNull(CosmeticApi.get(player));

        List<String> log = new ArrayList<>();
        TransformationApi.Form wolf = form("wolf", log), bat = form("bat", log);
        // The log reads as follows. Setting wolf applies wolf. Setting bat removes wolf, then
        // applies bat. Setting bat again removes and reapplies it. A null player logs nothing. The
        // first clear removes bat, and the second finds nothing.
        TransformationApi.set(player, wolf);
        TransformationApi.set(player, bat);
        assertSame(bat, TransformationApi.get(player));
        TransformationApi.set(player, bat);
        TransformationApi.set(null, wolf);
        TransformationApi.clear(player);
        TransformationApi.clear(player);
        assertNull(TransformationApi.get(player));
        assertEquals(List.of("apply wolf", "remove wolf", "apply bat", "remove bat", "apply bat", "remove bat"), log);
    }

    private static TransformationApi.Form form(String id, List<String> log) {
        return new TransformationApi.Form() {
            public String id() { return id; }
            // Marks the entry "early" if the form is not yet stored when apply runs; no entry in
            // the expected log carries the mark.
            public void apply(UUID p) { log.add("apply " + id + (TransformationApi.get(p).id().equals(id) ? "" : " early")); }
            public void remove(UUID p) { log.add("remove " + id); }
        };
    }
}
