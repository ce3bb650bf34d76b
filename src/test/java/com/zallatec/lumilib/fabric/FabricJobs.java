/*
 * Boots a console Fabric host once per test class over a temporary world directory. Each test
 * sends text lines such as join, leave and cmd, then checks the ranks the client holds, the rank
 * files on disk and what the console printed. Mixin handlers are reached by reflection and called
 * directly. The host and world last across a class's tests, so each test uses its own player name
 * and the config test restores the default file. Jobs needing a mixin are skipped where the
 * subclass returns null.
 */
package com.zallatec.lumilib.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zallatec.lumilib.client.ClientRankState;
import com.zallatec.lumilib.slot.SlotAction;

import console.Console;
import console.Printed;
import console.FabricHost;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.inventory.ContainerInput;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The jobs of one Fabric target, run through its entry classes in the console's Fabric host. Each
 * target's test class names its version and its mixins; the ranks are the built-in defaults
 * (rank_N unlocks slots 0 to 9N-1; a player with none holds rank_1).
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class FabricJobs {
    /**
     * The host reads config/lumilib.toml and reads and writes data/lumilib/ranks/<uuid>.rankdata
     * under this directory.
     */
    @TempDir static Path world;
    private FabricHost host;

    abstract String version();

    /** The hopper mixin, the container mixin and the click type constants QUICK_MOVE, THROW, SWAP, QUICK_CRAFT, PICKUP; null where the target has none. */
    abstract Class<?> hopperMixin();
    abstract Class<?> clickMixin();
    abstract Object[] clickTypes();

    /** An item stack of the target's world. */
    abstract Object stack();

    /**
     * The per-class lifecycle lets this be an instance method, which it must be to call the
     * abstract version().
     */
    @BeforeAll
    void boot() throws Exception {
        host = FabricHost.of(version(), world);
        host.boot();
    }

    /**
     * Returns what the line printed; tests search it for "[to console]" replies.
     */
    String run(String line) throws Exception { return Printed.run(host, line); }

    /**
     * UUIDs derive from the name, so a test can name a player's rank file before that player
     * joins.
     */
    static UUID uuid(String name) { return Console.uuid(name); }

    @Test
    void joinLoadsRankFileAndClientReceivesRanks() throws Exception {
        Path file = world.resolve("data/lumilib/ranks/" + uuid("Ann") + ".rankdata");
        Files.createDirectories(file.getParent());
        // Written before the join, in the same two-line form that leaving writes.
        Files.writeString(file, "version=1\nrank=rank_3\n");
        run("join Ann");
        assertEquals(Set.of("rank_3"), ClientRankState.ranks(uuid("Ann")));
    }

    @Test
    void consoleRankCommandsReachClient() throws Exception {
        run("join Ben");
        UUID ben = uuid("Ben");
        run("cmd console enderchestlock giverank add Ben rank_2");
        assertEquals(Set.of("rank_2"), ClientRankState.ranks(ben));
        run("cmd console enderchestlock giverank add Ben rank_4");
        run("cmd console enderchestlock giverank remove Ben rank_2");
        assertEquals(Set.of("rank_4"), ClientRankState.ranks(ben));
        run("cmd console enderchestlock giverank set Ben rank_5");
        assertEquals(Set.of("rank_5"), ClientRankState.ranks(ben));
        assertTrue(run("cmd console enderchestlock giverank list Ben").contains("[to console] [rank_5]"));
        assertTrue(run("cmd console enderchestlock giverank info rank_5").contains("[to console] rank_5 (Rank 5) slots 0-44"));
        run("cmd console enderchestlock giverank clear Ben");
        assertEquals(Set.of(), ClientRankState.ranks(ben));
    }

    @Test
    void playerIsRefusedAndUnknownRankIsAnError() throws Exception {
        run("join Cal");
        // A player issuing the command is refused, and an unknown rank throws. Neither changes
        // Cal's ranks; only the later console command does.
        assertThrows(CommandSyntaxException.class, () -> run("cmd Cal enderchestlock giverank add Cal rank_2"));
        assertThrows(IllegalArgumentException.class, () -> run("cmd console enderchestlock giverank add Cal nope"));
        assertEquals(Set.of(), ClientRankState.ranks(uuid("Cal")));
        run("cmd console enderchestlock giverank add Cal rank_2");
        assertEquals(Set.of("rank_2"), ClientRankState.ranks(uuid("Cal")));
    }

    @Test
    void configRereadsTheWorldsToml() throws Exception {
        Path toml = world.resolve("config/lumilib.toml");
        Files.createDirectories(toml.getParent());
        Files.writeString(toml, "[[ranks]]\nid = \"gold\"\nlast_slot = 4\n");
        // The finally block restores the default config even if an assertion fails, since later
        // tests in this class share the world.
        try {
            run("cmd console enderchestlock giverank config");
            assertTrue(run("cmd console enderchestlock giverank info gold").contains("[to console] gold (gold) slots 0-4"));
        } finally {
            // A missing file is written with the defaults, which come back.
            Files.delete(toml);
            run("cmd console enderchestlock giverank config");
        }
        assertTrue(run("cmd console enderchestlock giverank info gold").contains("[to console] null"));
    }

    @Test
    void leavingWritesTheRankFile() throws Exception {
        run("join Dee");
        run("cmd console enderchestlock giverank add Dee rank_2");
        run("leave Dee");
        // Leaving writes the same version and rank lines that a join reads.
        assertEquals(List.of("version=1", "rank=rank_2"), Files.readAllLines(world.resolve("data/lumilib/ranks/" + uuid("Dee") + ".rankdata")));
    }

    @Test
    void unreadableRankFileIsNotWrittenOver() throws Exception {
        Printed.unreadableRankFileOutlivesLeave(host, world, "Kim");
    }

    @Test
    void overlayDrawsOverLockedSlotsOnly() throws Exception {
        Printed.overlayOnScreenOverLockedSlotsOnly(host, "Eve");
    }

    @Test
    void hopperHandlersRefuseLockedSlotsOnly() throws Exception {
        Assumptions.assumeTrue(hopperMixin() != null, "no hopper mixin for this target");
        Object chest = new FabricHost.Chest(), stack = stack();
        // Both transfer directions: [insert into the chest, take out of the chest].
        for (int i = 0; i < 2; i++) {
            // Slot 20 is expected to be refused and slot 3 allowed, in both directions.
            CallbackInfoReturnable<Object> locked = hopper(i, chest, stack, 20), open = hopper(i, chest, stack, 3);
            assertTrue(locked.isCancelled());
            // A refused insert returns the stack it was given, and a refused extract returns
            // false.
            assertEquals(i == 0 ? stack : false, locked.getReturnValue());
            assertFalse(open.isCancelled());
        }
    }

    /**
     * Finds the first declared handler whose name ends in "Insert" or "Extract" and calls it
     * statically with the chest, stack and slot, nulls elsewhere, and a fresh callback. It returns
     * the callback so the caller can see whether the handler cancelled and what it returned. It
     * throws if no such method exists.
     */
    private CallbackInfoReturnable<Object> hopper(int method, Object chest, Object stack, int slot) throws Exception {
        // The true flag makes the callback cancellable; cancelling one that isn't would throw.
        CallbackInfoReturnable<Object> callback = new CallbackInfoReturnable<>("hopper", true);
        Method handler = Arrays.stream(hopperMixin().getDeclaredMethods()).filter(m -> m.getName().endsWith(method == 0 ? "Insert" : "Extract")).findFirst().orElseThrow();
        handler.setAccessible(true);
        // The chest comes second in both: the destination of an insert, the source a hopper takes from.
        handler.invoke(null, null, chest, stack, slot, null, callback);
        return callback;
    }

    @Test
    void shiftClickAndDoubleClickAreRefusedOnlyWhereTheyReachALockedSlot() throws Exception {
        Assumptions.assumeTrue(clickMixin() != null && version().equals("26.2"), "the intermediary click mixins check the clicked slot only");
        Printed.shiftClickAndDoubleClick(clickMixin(), new FabricHost.Chest(), ContainerInput.QUICK_MOVE, ContainerInput.PICKUP_ALL);
    }

    @Test
    void clickTypesMapToSlotActions() throws Exception {
        Assumptions.assumeTrue(clickMixin() != null, "no container mixin for this target");
        // Calls the container mixin's static "action" method on each click type. The type at index
        // i must map to expected[i], so clickTypes() has to keep the QUICK_MOVE, THROW, SWAP,
        // QUICK_CRAFT, PICKUP order.
        Method action = Arrays.stream(clickMixin().getDeclaredMethods()).filter(m -> m.getName().equals("action")).findFirst().orElseThrow();
        action.setAccessible(true);
        SlotAction[] expected = {SlotAction.MOVE, SlotAction.DROP, SlotAction.SWAP, SlotAction.INSERT, SlotAction.USE};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], action.invoke(null, clickTypes()[i]));
    }
}
