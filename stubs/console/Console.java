package console;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.UUID;

/**
 * The start: a console that plays the game host for one target (not part of LumiLib; left out of
 * the jar). Usage: {@code Console <target> [world folder]}; it then reads host actions from
 * standard input, one per line, until {@code quit}.
 */
public final class Console {
    /** The client's window as screens are laid out in it: the default 854x480 at GUI scale 2. */
    public static final int WIDTH = 427, HEIGHT = 240;

    private Console() {}

    /** One game host for one family of targets. */
    public interface Host {
        /** Boots the target as its loader and the game do. */
        void boot() throws Exception;

        /** Carries out one host action, already split into words. */
        void handle(String[] words) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: Console <target> [world folder]");
            System.exit(2);
        }
        Path world = Paths.get(args.length > 1 ? args[1] : "run/world");
        Host host = host(args[0], world);
        if (host == null) {
            System.out.println("unknown target: " + args[0]);
            System.exit(2);
        }
        host.boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            try {
                host.handle(line.split("\\s+"));
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    /** A player's UUID, derived from the name as an offline server does. */
    public static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The {@code cmd NAME COMMAND...} action: runs the command words as the given source and prints
     * what it returned; a refused or failing line throws, and the console prints the error.
     */
    public static <S> void command(CommandDispatcher<S> dispatcher, String[] words, S source) throws CommandSyntaxException {
        String line = String.join(" ", Arrays.copyOfRange(words, Math.min(2, words.length), words.length));
        System.out.println("(returned " + dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source) + ")");
    }

    /** The host for a target name such as {@code fabric-1.21.1}, or null. */
    public static Host host(String target, Path world) {
        if (target.startsWith("fabric-")) return FabricHost.of(target.substring(7), world);
        if (target.startsWith("forge-")) return ForgeHost.of(target.substring(6), world);
        if (target.startsWith("neoforge-")) return NeoForgeHost.of(target.substring(9), world);
        return null;
    }
}
