/*
 * Drives one NeoForge target's host through console lines, then checks what lands on disk and in
 * the client rank state. A subclass names the version, says whether ranks resync on travel or on
 * each change, and supplies its hopper and container mixins. Tests that do not fit the target are
 * skipped through assumptions rather than failed. The host is booted once per class into the
 * shared temporary world, so every test sees the players, files and config left by earlier ones.
 * That is why the first-join test is ordered first: it needs the config file not yet written, and
 * tests without an order run after it.
 */
package com.zallatec.lumilib.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.client.ClientRankState;

import console.Console;
import console.Printed;
import console.NeoForgeHost;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The jobs of one NeoForge target, run through its @Mod class in the console's NeoForge host. The
 * ranks are the built-in defaults: rank_N unlocks slots 0 to 9N-1, and a player with none holds
 * rank_1.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
abstract class NeoJobs {
    /**
     * Static, so one directory is made before boot and shared by every test of the class; boot
     * points the host at it.
     */
    @TempDir static Path world;
    private NeoForgeHost host;

    abstract String version();

    /** Whether the target resyncs on dimension change and respawn; otherwise it syncs each rank change. */
    abstract boolean resyncsOnTravel();

    /** The target's hopper mixin, or null. */
    abstract Class<?> hopperMixin();

    /** The target's container mixin and its click types QUICK_MOVE and PICKUP_ALL, or null. */
    abstract Class<?> clickMixin();
    abstract Object[] clickTypes();

    /**
     * Runs once per instance, and the per-class lifecycle makes that once per class, so the host
     * stays booted across all tests.
     */
    @BeforeAll
    void boot() throws Exception {
        host = NeoForgeHost.of(version(), world);
        host.boot();
    }

    /**
     * Returns what the console printed for one line, such as the "(returned 0)" text the config
     * check looks for.
     */
    String run(String line) throws Exception { return Printed.run(host, line); }

    /**
     * Rank files are named by this UUID, so the tests rely on it matching the UUID the host gives
     * a player who joins under the same name.
     */
    static UUID uuid(String name) { return Console.uuid(name); }

    @Test @Order(1)
    void firstJoinWritesConfigAndLoadsRankFileForTheClient() throws Exception {
        // The rank file is written before Ann joins so that her join has something to load.
        Path toml = world.resolve("config/lumilib.toml"), file = world.resolve("data/lumilib/ranks/" + uuid("Ann") + ".rankdata");
        Files.createDirectories(file.getParent());
        // A version line, then a rank line; by the 9N-1 rule rank_3 unlocks slots 0 to 26.
        Files.writeString(file, "version=1\nrank=rank_3\n");
        // This holds only while no earlier test has joined a player, hence Order(1).
        assertFalse(Files.exists(toml));
        run("join Ann");
        assertTrue(Files.readString(toml).contains("[[ranks]]"));
        // The client set holds only rank_3, the rank loaded from disk at join.
        assertEquals(Set.of("rank_3"), ClientRankState.ranks(uuid("Ann")));
    }

    @Test
    void consoleGiverankCommandsWhileAPlayerIsRefused() throws Exception {
        Printed.giverankFromConsole(host, "Hal");
    }

    @Test
    void leavingWritesTheRankFile() throws Exception {
        run("join Dee");
        // Added straight through the manager while Dee is online, so it is the leave that must
        // save it.
        LumiLib.ranks().add(uuid("Dee"), "rank_2");
        run("leave Dee");
        // Exactly two lines: the version line and the one held rank.
        assertEquals(List.of("version=1", "rank=rank_2"), Files.readAllLines(world.resolve("data/lumilib/ranks/" + uuid("Dee") + ".rankdata")));
    }

    @Test
    void unreadableRankFileIsNotWrittenOver() throws Exception {
        Printed.unreadableRankFileOutlivesLeave(host, world, "Kim");
    }

    @Test
    void anotherWorldReadsItsOwnConfigAndABrokenOneLeavesStoredRanks(@TempDir Path other) throws Exception {
        Path toml = other.resolve("config/lumilib.toml"), file = other.resolve("data/lumilib/ranks/" + uuid("Ivy") + ".rankdata");
        Files.createDirectories(toml.getParent());
        Files.createDirectories(file.getParent());
        // The mended config written later differs only by dropping starting_slot = -1, so that
        // line is what breaks this one.
        Files.writeString(toml, "starting_slot = -1\n[[ranks]]\nid = \"gold\"\nlast_slot = 4\n");
        Files.writeString(file, "version=1\nrank=gold\n");
        run("join Ivy");
        try {
            // Single-player opens another world, whose config is broken: Ivy gets no ranks, the
            // config command reports it, and her rank file outlives her leaving.
            run("world " + other);
            run("join Ivy");
            // The test detects the refused config through the command's return value of 0 in the
            // printed text.
            assertTrue(run("cmd console enderchestlock giverank config").contains("(returned 0)"));
            run("leave Ivy");
            assertEquals(List.of("version=1", "rank=gold"), Files.readAllLines(file));
            // Mended, the config is read at the next join, and so is Ivy's rank.
            Files.writeString(toml, "[[ranks]]\nid = \"gold\"\nlast_slot = 4\n");
            run("join Ivy");
            assertEquals(Set.of("gold"), ClientRankState.ranks(uuid("Ivy")));
        } finally {
            // Back in the first world, its own config is read again.
            run("world " + world);
            // Rejoining makes the host read the first world's config again, so tests that run
            // after this one see the default ranks.
            run("join Ivy");
        }
    }

    @Test
    void dimensionChangeAndRespawnResync() throws Exception {
        // Skips rather than fails on targets that push each rank change.
        Assumptions.assumeTrue(resyncsOnTravel(), "this target resyncs on each rank change instead");
        UUID fay = uuid("Fay");
        run("join Fay");
        LumiLib.ranks().add(fay, "rank_2");
        // On this kind of target, a rank added while online has not yet reached the client; only
        // travel sends it.
        assertEquals(Set.of(), ClientRankState.ranks(fay));
        run("dimension Fay");
        assertEquals(Set.of("rank_2"), ClientRankState.ranks(fay));
        LumiLib.ranks().add(fay, "rank_4");
        run("respawn Fay");
        // The respawn sends the full held set, old and new.
        assertEquals(Set.of("rank_2", "rank_4"), ClientRankState.ranks(fay));
    }

    @Test
    void rankChangeReachesOnlineClientOnly() throws Exception {
        Assumptions.assumeFalse(resyncsOnTravel(), "this target resyncs on travel instead");
        UUID gus = uuid("Gus");
        run("join Gus");
        LumiLib.ranks().add(gus, "rank_2");
        // Here the rank reaches the client at once, without any travel.
        assertEquals(Set.of("rank_2"), ClientRankState.ranks(gus));
        run("leave Gus");
        LumiLib.ranks().add(gus, "rank_4");
        // Gus is offline, so rank_4 is not sent and the client keeps its last copy.
        assertEquals(Set.of("rank_2"), ClientRankState.ranks(gus));
    }

    @Test
    void overlayDrawsOverLockedSlotsOnly() throws Exception {
        Printed.overlayOnScreenOverLockedSlotsOnly(host, "Eve");
    }

    @Test
    void hopperHandlersRefuseLockedSlotsOnly() throws Exception {
        Assumptions.assumeTrue(hopperMixin() != null, "no hopper mixin for this target");
        ChestBlockEntity chest = new ChestBlockEntity();
        HopperBlockEntity hopper = new HopperBlockEntity();
        ItemStack stack = new ItemStack("stone", 1);
        // The second constructor argument makes each callback cancellable, so a handler can cancel
        // it and set a return value.
        CallbackInfoReturnable<ItemStack> in = new CallbackInfoReturnable<>("tryMoveInItem", true);
        CallbackInfoReturnable<Boolean> out = new CallbackInfoReturnable<>("canTakeItemFromContainer", true);
        // Slot 20 lies past 8, the last slot of rank_1, so both guards cancel: the insert returns
        // the stack untouched and the extract answers false. The handlers are invoked with a null
        // receiver, which reflection allows only for static methods.
        handler("guardInsert").invoke(null, hopper, chest, stack, 20, null, in);
        handler("guardExtract").invoke(null, hopper, chest, stack, 20, null, out);
        assertTrue(in.isCancelled() && out.isCancelled());
        assertEquals(stack, in.getReturnValue());
        assertEquals(false, out.getReturnValue());
        in = new CallbackInfoReturnable<>("tryMoveInItem", true);
        out = new CallbackInfoReturnable<>("canTakeItemFromContainer", true);
        // Slot 3 lies within 0 to 8, so neither guard cancels.
        handler("guardInsert").invoke(null, hopper, chest, stack, 3, null, in);
        handler("guardExtract").invoke(null, hopper, chest, stack, 3, null, out);
        assertFalse(in.isCancelled() || out.isCancelled());
    }

    @Test
    void shiftClickAndDoubleClickAreRefusedOnlyWhereTheyReachALockedSlot() throws Exception {
        Assumptions.assumeTrue(clickMixin() != null, "no container mixin for this target");
        // Elements 0 and 1 are QUICK_MOVE and PICKUP_ALL, in the order the subclass gives them.
        Printed.shiftClickAndDoubleClick(clickMixin(), new ChestBlockEntity(), clickTypes()[0], clickTypes()[1]);
    }

    private Method handler(String name) {
        // Takes the first declared method with this name, ignoring parameter types, and throws
        // NoSuchElementException when none matches; setAccessible lets invoke reach a non-public
        // handler.
        Method handler = Arrays.stream(hopperMixin().getDeclaredMethods()).filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        handler.setAccessible(true);
        return handler;
    }
}
