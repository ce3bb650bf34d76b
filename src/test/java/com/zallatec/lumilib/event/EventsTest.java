/*
 * Checks the event dispatcher: listeners hear each posted event in subscription order, can cancel
 * an item use or edit a drops list in place, and a listener added during a post starts with the
 * next event.
 */
package com.zallatec.lumilib.event;

import com.zallatec.lumilib.api.LumiLibApi;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class EventsTest {
    @Test
    void dispatcherDeliversInOrderAndListenersVetoCommonEvents() {
        EventDispatcher events = LumiLibApi.events();
        List<String> seen = new ArrayList<>();
        // A null listener is ignored and does not disturb later posts.
        events.subscribe(null);
        events.subscribe(e -> {
            seen.add("first " + e.getClass().getSimpleName());
            if (e instanceof CommonEvents.ItemUseEvent use && "minecraft:ender_pearl".equals(use.itemId)) use.cancel();
            // The listener edits the caller's own list, which the later assertion reads.
            if (e instanceof CommonEvents.EntityDropsEvent drops) drops.drops.remove("minecraft:bone");
            // This subscribes anew on every block action event, so each such post adds one more
            // listener.
            if (e instanceof CommonEvents.BlockActionEvent) events.subscribe(x -> seen.add("late"));
        });
        events.subscribe(e -> seen.add("second"));
        UUID player = UUID.randomUUID();
        CommonEvents.ItemUseEvent pearl = new CommonEvents.ItemUseEvent(player, "minecraft:ender_pearl", "main_hand");
        CommonEvents.ItemUseEvent bread = new CommonEvents.ItemUseEvent(player, "minecraft:bread", "main_hand");
        events.post(pearl);
        events.post(bread);
        assertTrue(pearl.cancelled());
        assertFalse(bread.cancelled());
        List<String> drops = new ArrayList<>(List.of("minecraft:bone", "minecraft:arrow"));
        events.post(new CommonEvents.EntityDropsEvent(UUID.randomUUID(), player, drops));
        assertEquals(List.of("minecraft:arrow"), drops);
        // A listener added during a post hears only the next event.
        events.post(new CommonEvents.BlockActionEvent(player, "minecraft:overworld", "minecraft:stone", "break"));
        events.post(new CommonEvents.WorldTickEvent("minecraft:overworld", 20));
        assertEquals(List.of("first ItemUseEvent", "second", "first ItemUseEvent", "second",
                "first EntityDropsEvent", "second", "first BlockActionEvent", "second",
                "first WorldTickEvent", "second", "late"), seen);
        // A throwing listener stops delivery to the rest.
        seen.clear();
        // A separate dispatcher keeps the throwing listener away from the shared one. Post passes
        // the listener's exception on to its caller.
        EventDispatcher local = new EventDispatcher();
        local.subscribe(e -> { throw new IllegalStateException("boom"); });
        local.subscribe(e -> seen.add("after"));
        assertThrows(IllegalStateException.class, () -> local.post("event"));
        assertTrue(seen.isEmpty());
    }
}
