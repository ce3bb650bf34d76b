package console;

import com.mojang.brigadier.CommandDispatcher;
import com.zallatec.lumilib.client.ClientRankState;
import com.zallatec.lumilib.fabric.FabricClient1211;
import com.zallatec.lumilib.fabric.FabricClient12111;
import com.zallatec.lumilib.fabric.FabricClient2612;
import com.zallatec.lumilib.fabric.FabricClient262;
import com.zallatec.lumilib.fabric.LumiLibFabric1211;
import com.zallatec.lumilib.fabric.LumiLibFabric12111;
import com.zallatec.lumilib.fabric.LumiLibFabric2612;
import com.zallatec.lumilib.fabric.LumiLibFabric262;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_2168;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_476;
import net.minecraft.class_746;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/**
 * The console's host for the Fabric targets (not part of LumiLib): 1.21.1 and 1.21.11 run in the
 * intermediary-named world, 26.1.2 and 26.2 in the Mojang-named one. It boots the target as Fabric
 * Loader and the game do, then plays the server and one client for the typed actions.
 */
public final class FabricHost implements Console.Host {
    private static final List<String> VERSIONS = List.of("1.21.1", "1.21.11", "26.1.2", "26.2");
    private final String version;
    private final boolean mojang;
    private final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Chest chest = new Chest();
    private final Map<UUID, Object> screens = new HashMap<>();

    private FabricHost(String version, Path world) {
        this.version = version;
        this.mojang = version.startsWith("26.");
        this.server = new MinecraftServer(world);
    }

    /** The host for a Fabric version such as {@code 26.2}, or null for an unknown one. */
    public static FabricHost of(String version, Path world) { return VERSIONS.contains(version) ? new FabricHost(version, world) : null; }

    @Override
    public void boot() {
        // Log4j's simple logger prints the adapters' warnings (no logging provider is on the class path).
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.apache.logging.log4j.simplelog.level", "WARN");
        ExampleChest.register(menu -> menu instanceof ChestMenu || menu instanceof ChestMenu1211, container -> container instanceof Chest);
        ServerPlayNetworking.delivered = player -> System.out.println("[client] " + player.getScoreboardName()
            + " ranks " + ClientRankState.ranks(player.getUUID()));
        switch (version) {
            case "1.21.1" -> { new LumiLibFabric1211().onInitialize(); new FabricClient1211().onInitializeClient(); }
            case "1.21.11" -> { new LumiLibFabric12111().onInitialize(); new FabricClient12111().onInitializeClient(); }
            case "26.1.2" -> { new LumiLibFabric2612().onInitialize(); new FabricClient2612().onInitializeClient(); }
            default -> { new LumiLibFabric262().onInitialize(); new FabricClient262().onInitializeClient(); }
        }
        // The server starts: commands are registered.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        System.out.println("Fabric " + version + " server started");
    }

    @Override
    public void handle(String[] words) throws Exception {
        String name = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "join" -> join(name);
            case "cmd" -> Console.command(dispatcher, words, source(name));
            case "respawn" -> respawn(player(name));
            case "open" -> open(player(name));
            case "render" -> render(player(name));
            case "leave" -> leave(player(name));
            default -> throw new IllegalArgumentException("unknown action '" + words[0] + "' (join, cmd, respawn, open, render, leave, quit)");
        }
    }

    private class_3222 player(String name) {
        class_3222 player = (class_3222) server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player '" + name + "' is online");
        return player;
    }

    private void join(String name) {
        if (name.isEmpty() || server.getPlayerList().getPlayerByName(name) != null) throw new IllegalArgumentException("give the name of a player not online");
        UUID uuid = Console.uuid(name);
        class_3222 player = new class_3222(server, uuid, name);
        server.getPlayerList().placeNewPlayer(player);
        System.out.println(name + " joined with UUID " + uuid);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, server);
    }

    /** Who types a command: the server console (level 4) or a player who is not an operator. */
    private CommandSourceStack source(String name) {
        if (name.equals("console")) return mojang ? new CommandSourceStack(server) : new class_2168(server);
        return mojang ? new CommandSourceStack(player(name)) : new class_2168(player(name));
    }

    /** The player dies and respawns as a new player object copied from the old one. */
    private void respawn(class_3222 old) {
        class_3222 fresh = new class_3222(server, old.getUUID(), old.getScoreboardName());
        server.getPlayerList().remove(old);
        server.getPlayerList().placeNewPlayer(fresh);
        System.out.println(old.getScoreboardName() + " respawned");
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, fresh, false);
    }

    /** The server opens the example chest's menu; the player's client builds and initialises its screen. */
    private void open(class_3222 player) {
        Object screen = mojang ? new ContainerScreen(new ChestMenu(player.getInventory(), chest, 3), 3)
            : new class_476(new ChestMenu1211(chest), 3);
        screens.put(player.getUUID(), screen);
        System.out.println(player.getScoreboardName() + " opened the example chest");
        client(player);
        if (screen instanceof ContainerScreen chestScreen) chestScreen.init(Console.WIDTH, Console.HEIGHT);
        else ((class_476) screen).method_25423(class_310.method_1551(), Console.WIDTH, Console.HEIGHT);
        ScreenEvents.AFTER_INIT.invoker().afterInit(mojang ? Minecraft.getInstance() : class_310.method_1551(), screen, Console.WIDTH, Console.HEIGHT);
    }

    /** The player's client draws a frame of its open screen; each fill is printed. */
    private void render(class_3222 player) {
        Object screen = screens.get(player.getUUID());
        if (screen == null) throw new IllegalArgumentException(player.getScoreboardName() + " has no screen open");
        client(player);
        System.out.println(player.getScoreboardName() + "'s client draws the example chest");
        switch (version) {
            case "26.2" -> ScreenEvents.afterForeground(screen).invoker().afterForeground((Screen) screen, new GuiGraphicsExtractor(), 0, 0, 0f);
            case "26.1.2" -> ScreenEvents.afterExtract(screen).invoker().afterExtract((Screen) screen, new GuiGraphicsExtractor(), 0, 0, 0f);
            default -> ScreenEvents.afterRender(screen).invoker().afterRender((class_437) screen, new class_332(), 0, 0, 0f);
        }
    }

    private void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), server);
        server.getPlayerList().remove(player);
        screens.remove(player.getUUID());
        System.out.println(player.getScoreboardName() + " left");
    }

    /** The client plays as this player (under the client's intermediary and Mojang names). */
    private static void client(class_3222 player) {
        class_746 local = new class_746(player.getUUID(), player.getScoreboardName());
        class_310.method_1551().field_1724 = local;
        Minecraft.getInstance().setPlayer(local);
    }

    /** The example chest: a 27-slot chest under both its Mojang and intermediary container types. */
    public static final class Chest extends ChestBlockEntity implements class_1263 {
    }

    /** The intermediary world's chest menu: the chest's three rows of nine slots. */
    static final class ChestMenu1211 extends class_1703 {
        ChestMenu1211(Chest chest) {
            for (int slot = 0; slot < 27; slot++) field_7761.add(new class_1735(chest, 8 + slot % 9 * 18, 18 + slot / 9 * 18));
        }
    }
}
