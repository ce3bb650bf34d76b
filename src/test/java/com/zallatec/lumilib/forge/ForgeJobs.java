/*
 * Defines the jobs every Forge target must pass. Each job drives the booted console host with text
 * commands, then checks the printed output, the files in the temporary world and the client rank
 * state. The class uses one instance, so boot runs once: prepare writes any world files, then the
 * host for version() starts on that world. All jobs share that one server, world folder and static
 * registries, and each uses its own player name so rank files and client state do not cross
 * between jobs. Subclasses vary only the version and the hooks that say which features the target
 * has.
 */
package com.zallatec.lumilib.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.api.LumiLibApi;
import com.zallatec.lumilib.client.ClientRankState;
import com.zallatec.lumilib.slot.SlotDecision;
import com.zallatec.lumilib.slot.SlotPermissionContext;
import com.zallatec.lumilib.storage.RankedInventory;

import console.Console;
import console.Printed;
import console.ForgeHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of one Forge target, run through its {@code @Mod} class in the console's Forge host.
 * Each target's test class names its version; the ranks are the built-in defaults (rank_N unlocks
 * slots 0 to 9N-1; a player with none, and a hopper, hold rank_1).
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class ForgeJobs {
    @TempDir static Path world;
    private ForgeHost host;

    abstract String version();

    /** Whether the target resyncs ranks on dimension change and respawn. */
    abstract boolean resyncs();

    /** Whether the target registers the giverank command tree. */
    boolean commands() { return true; }

    /** The chest slots a player without ranks may use (0 to this, less one). */
    int openSlots() { return 9; }

    /** Whether the overlay is drawn on screen after the screen renders, not on the container's foreground. */
    boolean drawsOnScreen() { return false; }

    /** Writes what the world holds before the server starts. */
    void prepare() throws Exception {}

    @BeforeAll
    void boot() throws Exception {
        // prepare must run first: the host reads the world as it starts, so files written
        // afterwards are not seen at boot.
        prepare();
        host = ForgeHost.of(version(), world);
        host.boot();
    }

    String run(String line) throws Exception { return Printed.run(host, line); }

    static UUID uuid(String name) { return Console.uuid(name); }

    /**
     * Rank files are keyed by the player's console UUID, so the test and the host agree on one
     * path per name.
     */
    static Path rankFile(String name) { return world.resolve("data/lumilib/ranks/" + uuid(name) + ".rankdata"); }

    @Test
    void joinLoadsRankFileAndClientReceivesRanks() throws Exception {
        // The ranks folder may not exist yet in a fresh world, so it is created before the file is
        // written.
        Files.createDirectories(rankFile("Ann").getParent());
        // A rank with no definition is dropped on load.
        Files.writeString(rankFile("Ann"), "version=1\nrank=rank_3\nrank=ghost\n");
        // Only rank_3 survives, and both the client line and ClientRankState show that one defined
        // rank.
        assertTrue(run("join Ann").contains("[client] Ann ranks [rank_3]"));
        assertEquals(Set.of("rank_3"), ClientRankState.ranks(uuid("Ann")));
    }

    @Test
    void consoleGiverankCommandsWhileAPlayerIsRefused() throws Exception {
        Assumptions.assumeTrue(commands(), "this target has no command tree");
        Printed.giverankFromConsole(host, "Hal");
    }

    @Test
    void unreadableRankFileKeepsNoRanksAndIsNotWrittenOver() throws Exception {
        String out = Printed.unreadableRankFileOutlivesLeave(host, world, "Gus");
        // 1.20.1 logs the failure and sends nothing; the older runtimes sync what they hold.
        assertEquals(!version().equals("1.20.1"), out.contains("[client] Gus ranks []"));
        // Whatever was printed, the client ends holding no ranks for Gus.
        assertEquals(Set.of(), ClientRankState.ranks(uuid("Gus")));
    }

    @Test
    void configCommandReportsABrokenFileAndKeepsTheConfigInUse() throws Exception {
        Assumptions.assumeTrue(commands(), "this target has no command tree");
        // Ivy starts with rank_2 from a rank file, so the later rejoin can show that her ranks
        // outlived the failed reload.
        Files.createDirectories(rankFile("Ivy").getParent());
        Files.writeString(rankFile("Ivy"), "version=1\nrank=rank_2\n");
        run("join Ivy");
        Path toml = world.resolve("config/lumilib.toml");
        // The broken config has a negative starting slot and a ranks entry with only an id;
        // reloading it must fail rather than replace the config in use.
        Files.writeString(toml, "starting_slot = -1\n[[ranks]]\nid = \"gold\"\n");
        try {
            String out = run("cmd console enderchestlock giverank config");
            // The command must both report the failure and return 0; out is passed as the
            // assertion message so a failure shows what was printed.
            assertTrue(out.contains("LumiLib configuration could not be reloaded") && out.contains("(returned 0)"), out);
            run("leave Ivy");
            // Leave writes Ivy's ranks and join reads them back under the config still in use, so
            // rank_2 is kept.
            assertTrue(run("join Ivy").contains("[client] Ivy ranks [rank_2]"));
        } finally {
            // The broken file is removed even when an assertion fails, so no later job reloads it.
            Files.delete(toml);
        }
    }

    @Test
    void lockedChestSlotRefusesTakeAndPutWhileOpenSlotsAndInventoryPass() throws Exception {
        // Bea has no rank file and so holds rank_1: chest slot 20 lies past every target's open
        // slots (9 or 5), while slot 2 lies inside them.
        run("join Bea");
        run("open Bea");
        assertTrue(run("take Bea 20").contains("slot 20 does not let Bea take"));
        // Taking from slot 2 first gives Bea the diamond that the later puts need.
        assertTrue(run("take Bea 2").contains("Bea took 1 minecraft:diamond from slot 2"));
        assertTrue(run("put Bea 20").contains("slot 20 does not take 1 minecraft:diamond from Bea"));
        // Menu slot 40 is the player's own inventory slot 22: never guarded.
        assertTrue(run("put Bea 40").contains("Bea put 1 minecraft:diamond into slot 40"));
        assertTrue(run("take Bea 40").contains("Bea took 1 minecraft:diamond from slot 40"));
        // The last put returns the diamond taken from slot 2.
        assertTrue(run("put Bea 2").contains("Bea put 1 minecraft:diamond into slot 2"));
    }

    @Test
    void menuSlotsAreGuardedByTheirContainerSlot() {
        // A menu showing chest slots 20 and 2 as its slots 0 and 1, ranked under an id that differs
        // from the inventory's own storage id.
        boolean legacy = version().equals("1.16.5");
        // 1.16.5 has only the MCP classes, so its player, chest and menu are built from those;
        // later targets use the Mojang names.
        Entity player = legacy ? new ServerPlayerEntity(new MinecraftServer(world), uuid("Ida"), "Ida")
            : new ServerPlayer(new MinecraftServer(world), uuid("Ida"), "Ida");
        ChestTileEntity legacyChest = new ChestTileEntity();
        ChestBlockEntity chest = new ChestBlockEntity();
        // Each anonymous menu adds two slots in its initializer, at menu indices 0 and 1, backed
        // by chest slots 20 and 2.
        Object menu = legacy ? new Container() {{
                addSlot(new net.minecraft.inventory.container.Slot(legacyChest, 20, 0, 0));
                addSlot(new net.minecraft.inventory.container.Slot(legacyChest, 2, 0, 0)); }}
            : new AbstractContainerMenu() {{ addSlot(new Slot(chest, 20, 0, 0)); addSlot(new Slot(chest, 2, 0, 0)); }};
        // This inventory claims only this one menu object and checks ranks against the slot it is
        // given; if that were the menu index (0 or 1), both checks would pass and the first
        // assertion would fail.
        LumiLibApi.registerInventory(new RankedInventory() {
            public String id() { return "test:view"; }
            public String inventoryId() { return "storage:view"; }
            public int slotCount() { return 27; }
            public boolean matchesMenu(Object candidate) { return candidate == menu; }
            public SlotDecision check(SlotPermissionContext c) {
                return LumiLib.ranks().mayUse(c.player(), c.slot()) ? SlotDecision.allow() : SlotDecision.deny("locked");
            }
        });
        LumiLibApi.enableInventoryProtection("test:view");
        // The open event goes through the Forge event bus, so the library's listener sees the menu
        // before the slot checks below.
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        if (legacy) {
            // Menu slot 0 (chest slot 20) must refuse Ida and menu slot 1 (chest slot 2) must
            // admit her; each runtime reaches the list and the check through its own SRG member
            // names.
            List<net.minecraft.inventory.container.Slot> slots = ((Container) menu).field_75151_b;
            assertFalse(slots.get(0).func_82869_a((PlayerEntity) player));
            assertTrue(slots.get(1).func_82869_a((PlayerEntity) player));
        } else {
            List<Slot> slots = ((AbstractContainerMenu) menu).f_38839_;
            assertFalse(slots.get(0).m_8010_((Player) player));
            assertTrue(slots.get(1).m_8010_((Player) player));
        }
    }

    @Test
    void hopperCapabilityRefusesLockedSlotAndPassesOpenOne() throws Exception {
        // The hopper holds rank_1 too, so slot 20 refuses it both ways and nothing moves.
        assertTrue(run("hopper insert 20").contains("slot 20 does not take the hopper's 1 minecraft:diamond"));
        assertTrue(run("hopper extract 20").contains("the hopper took nothing from slot 20"));
        assertTrue(run("hopper insert 1").contains("the hopper put 1 minecraft:diamond into slot 1"));
        // Extracting reports 2 after only 1 was inserted, so slot 1 already held a diamond.
        assertTrue(run("hopper extract 1").contains("the hopper took 2 minecraft:diamond from slot 1"));
    }

    @Test
    void leavingAndServerStopWriteRankFiles() throws Exception {
        Files.createDirectories(rankFile("Cid").getParent());
        Files.writeString(rankFile("Cid"), "version=1\nrank=rank_2\n");
        run("join Cid");
        run("join Dee");
        // Deleting Cid's file after join proves that leaving writes it fresh from the ranks held
        // in memory.
        Files.delete(rankFile("Cid"));
        run("leave Cid");
        assertEquals(List.of("version=1", "rank=rank_2"), Files.readAllLines(rankFile("Cid")));
        // Dee had no file and has not left, so nothing has been written for Dee yet.
        assertFalse(Files.exists(rankFile("Dee")));
        run("stop");
        // Stop writes Dee's file, which holds only the version line because Dee has no ranks.
        assertEquals(List.of("version=1"), Files.readAllLines(rankFile("Dee")));
    }

    @Test
    void overlayDrawsOverLockedSlotsOnly() throws Exception {
        List<String> fills = Printed.overlayFills(host, "Eve");
        // Slot 9 (second row, first column) is locked; slot 0 is open. On screen the chest's image
        // lies at 125,36 in the console's window.
        int left = drawsOnScreen() ? 125 : 0, top = drawsOnScreen() ? 36 : 0;
        // Slot 9's 16-pixel square runs from 8,36 to 24,52 relative to the chest image, so drawn
        // on screen it becomes 133,72 to 149,88.
        assertTrue(fills.contains("fill " + (left + 8) + "," + (top + 36) + " " + (left + 24) + "," + (top + 52) + " #88333333"));
        // No fill may start at slot 0's corner 8,18.
        assertFalse(fills.stream().anyMatch(l -> l.startsWith("fill " + (left + 8) + "," + (top + 18) + " ")));
        // Five fill lines per locked slot: 18 locked slots give 90 where 9 are open, and 22 give
        // 110 where openSlots is 5.
        assertEquals((27 - openSlots()) * 5, fills.size());
    }

    @Test
    void dimensionChangeAndRespawnResyncWhereListened() throws Exception {
        run("join Fay");
        ClientRankState.clear();
        // Fay has no rank file, so a resync prints an empty ranks line; targets that do not listen
        // print none.
        assertEquals(resyncs(), run("dimension Fay").contains("[client] Fay ranks []"));
        assertEquals(resyncs(), run("respawn Fay").contains("[client] Fay ranks []"));
    }
}
