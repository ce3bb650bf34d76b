/*
 * Tests the resource storage API against an in-memory tank that records every call it gets.
 * Providers are registered in order, and the first one that returns a storage wins. Transfers are
 * driven through the API and the tank's call log, so the tests check the amounts moved, that a
 * simulation leaves nothing stored, and when the API calls the storage at all.
 */
package com.zallatec.lumilib.resource;

import com.zallatec.lumilib.api.LumiLibApi;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class ResourceStorageTest {
    /** A single-resource tank that logs every call it gets. */
    static final class Tank implements ResourceStorage {
        /**
         * Each insert or extract appends one entry, with " sim" added for a simulation, so a test
         * can check how many calls were made and in what order.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * A negative offer makes insert accept up to the free space; an offer of zero or more is
         * returned as-is, whatever the request or capacity.
         */
        final long capacity; final long offer; ResourceStack stored;
        Tank(long capacity, long offer) { this.capacity = capacity; this.offer = offer; }
        public String storageId() { return "tank"; }
        public long capacity() { return capacity; }
        public ResourceStack stored() { return stored; }
        public long insert(ResourceStack stack, long amount, boolean simulate) {
            calls.add("insert " + amount + (simulate ? " sim" : ""));
            long have = stored == null ? 0 : stored.amount();
            // For example, with capacity 100, nothing stored and a request of 150, this gives
            // min(150, 100 - 0) = 100.
            long accepted = offer >= 0 ? offer : Math.min(amount, capacity - have);
            if (!simulate) stored = stack.withAmount(have + accepted);
            return accepted;
        }
        public long extract(ResourceStack stack, long amount, boolean simulate) {
            calls.add("extract " + amount + (simulate ? " sim" : ""));
            // Nothing stored, or a different resource, yields 0; otherwise the take is capped at
            // what is held, so asking for 500 of 70 takes 70.
            long taken = stored == null || !stored.sameResource(stack) ? 0 : Math.min(amount, stored.amount());
            if (!simulate && taken > 0) stored = stored.withAmount(stored.amount() - taken);
            return taken;
        }
    }

    /**
     * The returned provider ignores owner, player and automation and always hands back the same
     * storage, which may be null.
     */
    private static ResourceStorageProvider provider(String id, ResourceStorage result) {
        return new ResourceStorageProvider() {
            public String providerId() { return id; }
            public ResourceStorage resolve(Object owner, UUID player, boolean automation) { return result; }
        };
    }

    @Test
    void providersResolveStorageAndTransfersSimulateFirst() {
        Tank tank = new Tank(100, -1), other = new Tank(5, -1);
        UUID player = UUID.randomUUID();
        // The "empty" provider resolves to null, so resolution has to go on to "tanks" for the
        // next assertion to get the tank.
        LumiLibApi.registerResourceProvider(provider("empty", null));
        LumiLibApi.registerResourceProvider(provider("tanks", tank));
        assertSame(tank, LumiLibApi.resolveResourceStorage("machine", player, false));
        // A null owner resolves to null even though the "tanks" provider would return a storage
        // for it.
        assertNull(LumiLibApi.resolveResourceStorage(null, player, false));
        // Registering an id again moves that provider to the end.
        LumiLibApi.registerResourceProvider(provider("other", other));
        LumiLibApi.registerResourceProvider(provider("tanks", tank));
        // After "tanks" is registered again the order is empty, other, tanks, so "other" is the
        // first non-null answer.
        assertSame(other, LumiLibApi.resolveResourceStorage("machine", player, true));

        ResourceStack water = new ResourceStack("fluid", "minecraft:water", 1);
        assertEquals(100, LumiLibApi.insertResource(tank, water, 150, true));
        // The simulated insert reported 100 but stored nothing.
        assertNull(tank.stored());
        assertEquals(100, LumiLibApi.insertResource(tank, water, 150, false));
        assertEquals(100, tank.stored().amount());
        assertTrue(tank.isFull());
        assertEquals(30, LumiLibApi.extractResource(tank, water, 30, true));
        assertEquals(30, LumiLibApi.extractResource(tank, water, 30, false));
        assertEquals(70, tank.stored().amount());
        assertEquals(0, LumiLibApi.extractResource(tank, new ResourceStack("fluid", "minecraft:lava", 1), 5, false));
        assertEquals(70, LumiLibApi.extractResource(tank, water, 500, false));
        assertTrue(tank.isEmpty());
        tank.calls.clear();
        // A zero amount and a null storage both return 0 without calling the tank, which the
        // cleared call log confirms.
        assertEquals(0, LumiLibApi.insertResource(tank, water, 0, false));
        assertEquals(0, LumiLibApi.insertResource(null, water, 5, false));
        assertTrue(tank.calls.isEmpty());
        // A simulation that over-reports is clamped to the request before committing.
        Tank greedy = new Tank(100, 80);
        // The tank reports 80 for a request of 50. The log shows that the commit asks for 50 after
        // the simulation, and the 80 returned is what the commit reported.
        assertEquals(80, LumiLibApi.insertResource(greedy, water, 50, false));
        assertEquals(List.of("insert 50 sim", "insert 50"), greedy.calls);
    }

    @Test
    void transfersMoveWhatTheyReport() {
        Tank tank = new Tank(100, -1);
        ResourceStack water = new ResourceStack("fluid", "minecraft:water", 1);
        assertEquals(100, ResourceTransfers.insert(tank, water, 100, false));
        assertEquals(100, tank.stored().amount());
        // The simulate flag is true here, yet the stored amount drops from 100 to 60, so this
        // helper is expected to move what it reports.
        assertEquals(40, ResourceTransfers.extract(tank, water, 40, true));
        assertEquals(60, tank.stored().amount());
    }
}
