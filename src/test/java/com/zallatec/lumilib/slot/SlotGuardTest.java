/*
 * Tests slot protection by registering 27-slot chests whose rule lets the player use only the
 * slots their ranks allow: slots 0-8 with default ranks and slot 26 after rank_3 is added.
 * Inventories are registered and then enabled before checks apply. Slot events are watched and
 * sometimes cancelled through the global event bus. Automation, menu and container resolution, and
 * the shared blocked-slot counter are checked through the same registry. State set up by
 * LumiLib.loadDefaults carries across tests, so each test works on its own inventory ids.
 */
package com.zallatec.lumilib.slot;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.api.LumiLibApi;
import com.zallatec.lumilib.automation.AutomationGuard;
import com.zallatec.lumilib.event.Cancellable;
import com.zallatec.lumilib.event.RankEvents;
import com.zallatec.lumilib.render.ClientOverlayRules;
import com.zallatec.lumilib.storage.RankedInventory;
import com.zallatec.lumilib.storage.RankedStorageApi;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.zallatec.lumilib.slot.SlotAction.*;
import static org.junit.jupiter.api.Assertions.*;

class SlotGuardTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh player UUID, and ranks
     * added in one test do not reach another.
     */
    private final UUID player = UUID.randomUUID();

    /** A 27-slot chest ruled by the player's ranks, like the console's example addon. */
    private static RankedInventory chest(String id, boolean automation) {
        return new RankedInventory() {
            public String id() { return id; }
            public int slotCount() { return 27; }
            // Menus and containers are faked as strings: the chest matches the menu "menu:<id>"
            // and the container "box:<id>".
            public boolean matchesMenu(Object menu) { return ("menu:" + id).equals(menu); }
            public boolean matchesContainer(Object box) { return ("box:" + id).equals(box); }
            public boolean allowAutomation() { return automation; }
            public SlotDecision check(SlotPermissionContext c) {
                // The deny message carries the slot number, so a test can tell this rule's denial
                // from a range check or an integration veto.
                return LumiLib.ranks().mayUse(c.player(), c.slot()) ? SlotDecision.allow() : SlotDecision.deny("locked " + c.slot());
            }
        };
    }

    private static RankedInventory protect(String id, boolean automation) {
        LumiLibApi.registerInventory(chest(id, automation));
        LumiLibApi.enableInventoryProtection(id);
        // The instance returned is the one kept in the registry, not the object that was passed
        // in.
        return RankedStorageApi.get(id);
    }

    private static SlotDecision check(UUID player, String id, int slot, SlotAction action) {
        return LumiLibApi.slots().check(player, id, slot, action);
    }

    /** Cancels the slot events of one inventory whose type is {@code type}, and records all their types. */
    private static List<String> watch(String inventory, Class<?> type) {
        List<String> seen = new ArrayList<>();
        // The subscription is never removed, so it keeps recording and cancelling for the rest of
        // the run. Filtering by inventory id keeps it from affecting other tests' inventories.
        LumiLib.events().subscribe(e -> {
            if (e instanceof RankEvents.BeforeSlotAccessEvent a && a.context.inventoryId().equals(inventory)) {
                seen.add(e.getClass().getSimpleName());
                if (type.isInstance(e)) ((Cancellable) e).cancel();
            }
        });
        return seen;
    }

    @BeforeAll
    static void defaults() { LumiLib.loadDefaults(); }

    @Test
    void registeredInventoriesCheckEveryActionAndRange() {
        LumiLibApi.registerInventory(chest("t:a", false));
        assertFalse(LumiLibApi.isInventoryProtectionEnabled("t:a"));
        LumiLibApi.enableInventoryProtection("t:a");
        assertTrue(LumiLibApi.isInventoryProtectionEnabled("t:a"));
        List<String> seen = watch("t:a", RankEvents.BeforeItemDropEvent.class);
        for (SlotAction action : SlotAction.values()) {
            // Slot 8 passes the rank rule for every action, so the only denial is DROP, whose
            // event the watcher cancels.
            assertEquals(action != DROP, check(player, "t:a", 8, action).allowed());
        }
        // The expected names show which event subclass the check for each action raises, in the
        // order the loop runs.
        assertEquals(List.of("BeforeSlotAccessEvent", "BeforeItemInsertEvent", "BeforeItemExtractEvent",
                "BeforeItemMoveEvent", "BeforeItemDropEvent", "BeforeItemSwapEvent"), seen);
        // Slot 0 would pass the rank rule, so this message can only come from the cancelled drop
        // event.
        assertEquals("Access denied by an integration.", check(player, "t:a", 0, DROP).message());
        assertEquals("locked 9", check(player, "t:a", 9, INSERT).message());
        // The range check runs before the chest's rule: 27 and -1 both fall outside 0-26 and get
        // the same message.
        assertEquals("Slot is outside the inventory.", check(player, "t:a", 27, USE).message());
        assertEquals("Slot is outside the inventory.", check(player, "t:a", -1, USE).message());
        LumiLib.ranks().add(player, "rank_3");
        assertTrue(check(player, "t:a", 26, SWAP).allowed());

        // Registering under an explicit id overrides the inventory's own id, so it is found and
        // reported as "t:b", not "t:ignored".
        LumiLibApi.registerInventory("t:b", chest("t:ignored", false));
        assertEquals("t:b", RankedStorageApi.get("t:b").inventoryId());
        LumiLibApi.enableInventoryProtection("t:b");
        // A null player gets the default rank rule: slot 9 is denied and slot 8 is allowed.
        assertFalse(check(null, "t:b", 9, MOVE).allowed());
        assertTrue(check(null, "t:b", 8, MOVE).allowed());
        // A registered inventory whose protection is off is refused like an unknown one.
        LumiLibApi.disableInventoryProtection("t:b");
        assertEquals("Unknown ranked inventory: t:b", check(null, "t:b", 0, USE).message());
        assertThrows(IllegalArgumentException.class, () -> LumiLibApi.enableInventoryProtection("t:none"));
    }

    @Test
    void registrationRulesKeepAndClearProtection() {
        List<String> registered = new ArrayList<>();
        LumiLib.events().subscribe(e -> {
            // Recording whether get() finds the inventory while the event runs shows the event is
            // raised only after the inventory is stored.
            if (e instanceof RankEvents.StorageRegisteredEvent s) registered.add(s.inventoryId + "=" + (RankedStorageApi.get(s.inventoryId) != null));
        });
        protect("t:r", false);
        assertEquals(List.of("t:r=true"), registered);
        // Re-registering keeps the active flag; unregistering clears it.
        LumiLibApi.registerInventory(chest("t:r", true));
        assertTrue(LumiLibApi.isInventoryProtectionEnabled("t:r"));
        assertTrue(RankedStorageApi.get("t:r").allowAutomation());
        RankedStorageApi.unregisterInventory("t:r");
        LumiLibApi.registerInventory(chest("t:r", true));
        assertFalse(LumiLibApi.isInventoryProtectionEnabled("t:r"));
        // A blank id, a null provider, a null id and a negative slot count are all rejected at
        // registration.
        assertThrows(IllegalArgumentException.class, () -> LumiLibApi.registerInventory(chest(" ", false)));
        assertThrows(IllegalArgumentException.class, () -> LumiLibApi.registerInventory("t:x", null));
        assertThrows(IllegalArgumentException.class, () -> LumiLibApi.registerInventory(null, chest("t:x", false)));
        assertThrows(IllegalArgumentException.class, () -> LumiLibApi.registerInventory(new RankedInventory() {
            public String id() { return "t:neg"; }
            public int slotCount() { return -1; }
            public SlotDecision check(SlotPermissionContext c) { return SlotDecision.allow(); }
        }));
    }

    @Test
    void resolvedAndUnregisteredInventoriesAndBlockedCount() {
        RankedInventory c = protect("t:c", false);
        protect("t:d", false);
        // checkAll passes only when every listed slot passes: a null list fails, while an empty
        // list passes.
        assertTrue(RankedStorageApi.checkAll(player, "t:c", List.of(0, 8), USE, false));
        assertFalse(RankedStorageApi.checkAll(player, "t:c", List.of(0, 9), USE, false));
        assertFalse(RankedStorageApi.checkAll(player, "t:c", null, USE, false));
        assertTrue(RankedStorageApi.checkAll(player, "t:c", List.of(), USE, false));
        // A menu match wins over a container match; an unmatched pair is unmanaged.
        assertSame(c, LumiLibApi.resolveInventory("menu:t:c", "box:t:d"));
        assertSame(c, LumiLibApi.resolveInventory("menu:none", "box:t:c"));
        assertNull(LumiLibApi.resolveInventory("menu:none", "box:none"));
        // With no menu, the container match still finds t:c, and slot 9 is denied there.
        assertFalse(RankedStorageApi.checkResolved(player, null, "box:t:c", 9, USE, false).allowed());
        // A menu and container that match nothing are unmanaged, so even slot 9 is allowed.
        assertTrue(RankedStorageApi.checkResolved(player, "menu:none", null, 9, USE, false).allowed());

        // The blocked counter is shared by all tests, so the assertions below compare against a
        // baseline taken here rather than a fixed number.
        long blocked = LumiLibApi.metrics().blocked();
        // With the unregistered flag off, an unknown id has no range or rank rule, so slot 50 is
        // allowed.
        assertTrue(check(player, "t:free", 50, USE).allowed());
        LumiLib.setProtectUnregisteredInventories(true);
        assertTrue(check(player, "t:free", 8, USE).allowed());
        // With the flag on, the default rank rule applies to unknown ids: slot 8 stays open, slot
        // 50 is locked, and the counter rises by one.
        assertEquals("Locked slot 50", check(player, "t:free", 50, USE).message());
        assertEquals(blocked + 1, LumiLibApi.metrics().blocked());
        // Cancelling the locked-slot click only changes the message.
        watch("t:locked", RankEvents.LockedSlotClickEvent.class);
        assertEquals("Access denied by an integration.", check(player, "t:locked", 50, USE).message());
        assertTrue(check(player, "t:locked", 5, USE).allowed());
        // The cancelled click still adds one to the counter, and slot 5 remains allowed.
        assertEquals(blocked + 2, LumiLibApi.metrics().blocked());
        // Registered inventories keep their own rules whatever the flag says.
        LumiLib.setProtectUnregisteredInventories(false);
        assertFalse(check(player, "t:c", 9, USE).allowed());
        // The denial in the registered inventory leaves the counter at +2, so this count grows
        // only for locks in unregistered inventories.
        assertEquals(blocked + 2, LumiLibApi.metrics().blocked());
        assertEquals("Slot 5 requires Rank 1", LumiLibApi.formatLockedSlotMessage(player, 5));
        // With no player, the message gives only the slot number and no required rank.
        assertEquals("Locked slot 50", LumiLibApi.formatLockedSlotMessage(null, 50));
    }

    @Test
    void providerWithItsOwnStorageIdIsCheckedUnderItsRegistryId() {
        // This provider's inventoryId ("storage:e") differs from its registry id, but protection
        // is enabled and the slots are checked under "t:e".
        RankedInventory e = new RankedInventory() {
            public String id() { return "t:e"; }
            public String inventoryId() { return "storage:e"; }
            public int slotCount() { return 27; }
            public boolean matchesMenu(Object menu) { return "menu:t:e".equals(menu); }
            public boolean matchesContainer(Object box) { return "box:t:e".equals(box); }
            public boolean allowAutomation() { return true; }
            // The check builds a fresh chest each time and takes its rank rule.
            public SlotDecision check(SlotPermissionContext c) { return chest("t:e", true).check(c); }
        };
        LumiLibApi.registerInventory(e);
        LumiLibApi.enableInventoryProtection("t:e");
        assertTrue(RankedStorageApi.checkResolved(player, "menu:t:e", null, 8, USE, false).allowed());
        assertFalse(RankedStorageApi.checkResolved(player, null, "box:t:e", 9, USE, false).allowed());
        // Automation is allowed for this inventory, so with a null player only the rank rule
        // decides: slot 0 passes and slot 9 fails. This holds whether the target is given as the
        // container or as the provider itself.
        assertTrue(AutomationGuard.check(null, (Object) "box:t:e", 0, INSERT).allowed());
        assertFalse(AutomationGuard.check(null, (Object) "box:t:e", 9, INSERT).allowed());
        assertFalse(AutomationGuard.check(null, (Object) e, 9, INSERT).allowed());
        // The client overlay follows the same rule, drawing slot 9 as locked and slot 8 as open.
        assertFalse(ClientOverlayRules.locked(player, e, 8));
        assertTrue(ClientOverlayRules.locked(player, e, 9));
    }

    @Test
    void genericContainerProtectionRegistersMinecraftContainer() {
        assertNull(RankedStorageApi.get("minecraft:container"));
        // Turning generic protection on both registers "minecraft:container" and enables
        // protection for it.
        LumiLibApi.setGenericContainerProtectionEnabled(true);
        RankedInventory container = RankedStorageApi.get("minecraft:container");
        assertTrue(LumiLibApi.isInventoryProtectionEnabled("minecraft:container"));
        assertTrue(check(player, "minecraft:container", 8, INSERT).allowed());
        // The built-in container uses its own deny message, not the "locked N" message of the test
        // chests.
        assertEquals("Slot is locked by LumiLib rank rules.", check(player, "minecraft:container", 9, INSERT).message());
        // Automation protection is on by default, so hoppers are kept out of the container.
        assertEquals("Automation is not allowed for this inventory.", AutomationGuard.checkInsert(null, "minecraft:container", 0).message());
        LumiLib.loadDefaults();
        LumiLibApi.setGenericContainerProtectionEnabled(true);
        // Turning protection on again after loadDefaults gives back the same container instance.
        assertSame(container, RankedStorageApi.get("minecraft:container"));
        LumiLibApi.setGenericContainerProtectionEnabled(false);
        assertFalse(LumiLib.isGenericContainerProtectionEnabled());
        // Turning it off unregisters the container, after which slot 9 is no longer checked.
        assertNull(RankedStorageApi.get("minecraft:container"));
        assertTrue(check(player, "minecraft:container", 9, INSERT).allowed());
    }

    @Test
    void automationIsRefusedUnlessAllowedOrUnprotected() {
        RankedInventory hopper = protect("t:hopper", false);
        protect("t:pipe", true);
        assertEquals("Automation is not allowed for this inventory.", AutomationGuard.checkInsert(null, "t:hopper", 0).message());
        assertFalse(AutomationGuard.check(null, (Object) hopper, 0, EXTRACT).allowed());
        assertFalse(AutomationGuard.check(null, (Object) "box:t:hopper", 0, EXTRACT).allowed());
        assertTrue(AutomationGuard.check(null, (Object) "box:other", 0, EXTRACT).allowed());
        // The pipe allows automation, but the rank rule still applies, so slot 9 is refused.
        assertTrue(AutomationGuard.checkExtract(null, "t:pipe", 0).allowed());
        assertFalse(AutomationGuard.checkMove(null, "t:pipe", 9).allowed());
        assertTrue(AutomationGuard.checkAll(null, "t:pipe", List.of(0, 8), INSERT));
        assertFalse(AutomationGuard.checkAll(null, "t:pipe", List.of(0, 9), INSERT));
        // As for players, a null slot list fails the automation checkAll.
        assertFalse(AutomationGuard.checkAll(null, "t:pipe", null, INSERT));
        List<String> seen = watch("t:pipe", RankEvents.BeforeItemExtractEvent.class);
        LumiLib.slotGuard().setProtectAutomation(false);
        try {
            // With automation protection off, the hopper's ban is lifted and the pipe's slot 9 is
            // no longer rank-checked.
            assertTrue(AutomationGuard.checkInsert(null, "t:hopper", 0).allowed());
            assertTrue(AutomationGuard.checkMove(null, "t:pipe", 9).allowed());
            // Integrations still veto automated access while protection is off.
            assertFalse(AutomationGuard.checkExtract(null, "t:pipe", 0).allowed());
            // Only the move and extract checks on t:pipe were made after watch was called, so
            // exactly these two events were raised, even with protection off.
            assertEquals(2, seen.size());
        } finally {
            // Automation protection is a global setting, so it is restored even if an assertion
            // fails.
            LumiLib.slotGuard().setProtectAutomation(true);
        }
    }
}
