package console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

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
}
