/*
 * Checks the region registry's lookup of positions inside box regions, and replacing and removing
 * regions by id. It also checks the waypoint registry's expiry purge. Regions and waypoints live
 * in shared registries that the test fills and then empties.
 */
package com.zallatec.lumilib.region;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.waypoint.Waypoint;
import com.zallatec.lumilib.waypoint.WaypointRegistry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class RegionTest {
    @Test
    void regionsFindPositionsAndWaypointsExpire() {
        String overworld = "minecraft:overworld";
        // The corners carry no dimension; the region's own dimension is the second argument. The
        // filter refuses bedrock only.
        Region spawn = new Region("spawn", overworld, new BlockPosition(null, 10, 0, 10), new BlockPosition(null, -10, 64, -10),
                id -> !id.equals("minecraft:bedrock"));
        RegionApi.register(spawn);
        // This region has a null filter and spans 0 to 5 on each axis.
        RegionApi.register(new Region("nether_hub", "minecraft:the_nether", new BlockPosition(null, 0, 0, 0), new BlockPosition(null, 5, 5, 5), null));
        // Corners may come in any order; both far corners are inside.
        assertEquals(List.of(spawn), RegionApi.at(new BlockPosition(null, -10, 0, 10)));
        assertEquals(List.of(spawn), RegionApi.at(new BlockPosition(null, 10, 64, -10)));
        // x 11 is one past the box's 10, and y 65 is one past its 64.
        assertTrue(RegionApi.at(new BlockPosition(overworld, 11, 10, 0)).isEmpty());
        assertTrue(RegionApi.at(new BlockPosition(overworld, 0, 65, 0)).isEmpty());
        assertEquals("nether_hub", RegionApi.at(new BlockPosition("minecraft:the_nether", 1, 1, 1)).get(0).id);
        // A null position matches nothing.
        assertTrue(RegionApi.at(null).isEmpty());
        assertTrue(spawn.acceptsBlock("minecraft:stone"));
        assertFalse(spawn.acceptsBlock("minecraft:bedrock"));
        Region moved = new Region("spawn", overworld, new BlockPosition(null, 100, 0, 100), new BlockPosition(null, 110, 10, 110), null);
        // With the same id, the moved box replaces the first one: two regions remain, and the old
        // spot at 0, 10, 0 no longer matches.
        RegionApi.register(moved);
        assertEquals(List.of("nether_hub", "spawn"), List.of(RegionApi.all().get(0).id, RegionApi.all().get(1).id));
        assertTrue(RegionApi.at(new BlockPosition(null, 0, 10, 0)).isEmpty());
        RegionApi.remove("spawn");
        assertEquals(1, RegionApi.all().size());

        WaypointRegistry waypoints = LumiLib.waypoints();
        BlockPosition home = new BlockPosition(overworld, 0, 64, 0);
        // home expires at 5000; camp expires at -1, which none of the purges below removes.
        waypoints.put(new Waypoint("home", "Home", overworld, home, 5000));
        waypoints.put(new Waypoint("camp", "Camp", overworld, home, -1));
        // A waypoint with no id is not stored, so only two are held.
        waypoints.put(new Waypoint(null, "Lost", overworld, home, -1));
        assertEquals(2, waypoints.all().size());
        waypoints.purge(4999);
        assertEquals("Home", waypoints.get("home").name());
        // Purging at exactly 5000 removes home, so an expiry equal to the time counts as passed.
        waypoints.purge(5000);
        assertNull(waypoints.get("home"));
        waypoints.purge(Long.MAX_VALUE);
        assertEquals("Camp", waypoints.get("camp").name());
        waypoints.remove("camp");
        assertTrue(waypoints.all().isEmpty());
    }
}
