package console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/**
 * Runs one host action and returns what it printed; draws the overlay, checks the giverank
 * commands and keeps an unreadable rank file the same way on each host.
 */
public final class Printed {
    private Printed() {}

    public static String run(Console.Host host, String line) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            host.handle(line.split(" "));
        } finally {
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** The player joins, opens the example chest and has its client draw it: the overlay's fill lines. */
    public static List<String> overlayFills(Console.Host host, String name) throws Exception {
        run(host, "join " + name);
        run(host, "open " + name);
        return Arrays.stream(run(host, "render " + name).split("\n")).filter(l -> l.startsWith("fill")).toList();
    }

    /**
     * The overlay of a host that draws on screen, where the chest's image lies at 125,36 in the
     * console's window: slot 9 (second row, first column) is locked, slot 8 (first row, last
     * column) is open, and rank_1 leaves 18 slots locked.
     */
    public static void overlayOnScreenOverLockedSlotsOnly(Console.Host host, String name) throws Exception {
        List<String> fills = overlayFills(host, name);
        assertTrue(fills.contains("fill 133,72 149,88 #55333333"));
        assertFalse(fills.stream().anyMatch(l -> l.startsWith("fill 277,54 ")));
        assertEquals(18 * 5, fills.size());
    }

    /**
     * The console adds a rank to an online player, then lists and shows it; a player who is not an
     * op is refused, and an unknown rank is an error.
     */
    public static void giverankFromConsole(Console.Host host, String name) throws Exception {
        run(host, "join " + name);
        assertTrue(run(host, "cmd console enderchestlock giverank add " + name + " rank_2").contains("(returned 1)"));
        assertThrows(CommandSyntaxException.class, () -> run(host, "cmd " + name + " enderchestlock giverank add " + name + " rank_3"));
        assertThrows(IllegalArgumentException.class, () -> run(host, "cmd console enderchestlock giverank add " + name + " nope"));
        assertTrue(run(host, "cmd console enderchestlock giverank list " + name).contains("[to console] [rank_2]\n"));
        assertTrue(run(host, "cmd console enderchestlock giverank info rank_2").contains("[to console] rank_2 (Rank 2) slots 0-17"));
    }

    /**
     * The player's rank file, from a newer LumiLib and with no backup, cannot be read at the join;
     * leaving does not write over it. Returns what the join printed.
     */
    public static String unreadableRankFileOutlivesLeave(Console.Host host, Path world, String name) throws Exception {
        Path file = world.resolve("data/lumilib/ranks/" + Console.uuid(name) + ".rankdata");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "version=99\nrank=rank_3\n");
        String joined = run(host, "join " + name);
        run(host, "leave " + name);
        assertEquals(List.of("version=99", "rank=rank_3"), Files.readAllLines(file));
        return joined;
    }

    /**
     * A rank_1 player's shift-click from her own inventory and double-click, through the click
     * mixin's check of the container slots they reach, on a chest menu over {@code chest}.
     */
    public static void shiftClickAndDoubleClick(Class<?> clickMixin, ChestBlockEntity chest, Object quickMove, Object pickupAll) throws Exception {
        ServerPlayer ivy = new ServerPlayer(null, Console.uuid("Ivy"), "Ivy");
        ItemStack[] carried = {new ItemStack("stone", 1)};
        ChestMenu menu = new ChestMenu(ivy.getInventory(), chest, 3) {
            @Override public ItemStack getCarried() { return carried[0]; }
        };
        Method reach = Arrays.stream(clickMixin.getDeclaredMethods()).filter(m -> m.getName().equals("reachedSlotsAllowed")).findFirst().orElseThrow();
        reach.setAccessible(true);
        // Ivy holds rank_1 (slots 0-8). Menu slot 27 is her inventory slot 9, holding 5 stone.
        ivy.getInventory().setItem(9, new ItemStack("stone", 5));
        for (int slot = 0; slot < 9; slot++) chest.setItem(slot, new ItemStack("dirt", 64));
        assertEquals(false, reach.invoke(null, menu, 27, 0, quickMove, ivy)); // the first empty slot is 9
        chest.setItem(4, new ItemStack("stone", 10));
        chest.setItem(20, new ItemStack("stone", 10));
        assertEquals(true, reach.invoke(null, menu, 27, 0, quickMove, ivy)); // all 5 fit on slot 4
        assertEquals(false, reach.invoke(null, menu, 28, 0, pickupAll, ivy)); // gathers slot 4, then slot 20
        carried[0] = new ItemStack("dirt", 1);
        assertEquals(true, reach.invoke(null, menu, 28, 0, pickupAll, ivy)); // full slot 0 fills it
    }
}
