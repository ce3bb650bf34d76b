package console;

import com.mojang.brigadier.CommandDispatcher;
import com.zallatec.lumilib.client.ClientRankState;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The console's host for the NeoForge targets (not part of LumiLib). It boots the target as
 * FancyModLoader does, then plays the server and one client for the typed actions, posting on
 * NeoForge's game bus the events the game would.
 */
public final class NeoForgeHost implements Console.Host {
    private static final Map<String, String> MODS = Map.of(
        "1.21.1", "com.zallatec.lumilib.neoforge.LumiLibNeoForge1211",
        "1.21.11", "com.zallatec.lumilib.neoforge.LumiLibNeoForge12111",
        "26.1.2", "com.zallatec.lumilib.neoforge.LumiLibNeoForge2612");
    private final String version;
    private MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ChestBlockEntity chest = new ChestBlockEntity();
    private final Map<UUID, AbstractContainerScreen<ChestMenu>> screens = new HashMap<>();

    private NeoForgeHost(String version, Path world) {
        this.version = version;
        this.server = new MinecraftServer(world);
    }

    /** The host for a NeoForge version such as {@code 26.1.2}, or null for an unknown one. */
    public static NeoForgeHost of(String version, Path world) { return MODS.containsKey(version) ? new NeoForgeHost(version, world) : null; }

    @Override
    public void boot() throws Exception {
        // The bus and the adapters log through log4j, which has no logging backend here: log4j's own
        // simple one is named, and prints warnings.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.apache.logging.log4j.simplelog.level", "WARN");
        ExampleChest.register(menu -> menu instanceof ChestMenu, container -> container instanceof ChestBlockEntity);
        PacketDistributor.delivered = player -> System.out.println("[client] " + player.getScoreboardName()
            + " ranks " + ClientRankState.ranks(player.getUUID()));
        // FancyModLoader: the mod's own bus, the @Mod class constructed with it, then the mod-bus
        // event of network set-up.
        Class<?> mod = Class.forName(MODS.get(version));
        if (!mod.isAnnotationPresent(Mod.class)) throw new IllegalStateException(mod.getName() + " is not a @Mod class");
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        mod.getConstructor(IEventBus.class).newInstance(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        // The server starts: commands are registered on the game bus.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        System.out.println("NeoForge " + version + " server started (mod " + mod.getAnnotation(Mod.class).value() + ", "
            + dispatcher.getRoot().getChildren().size() + " commands registered)");
    }

    @Override
    public void handle(String[] words) throws Exception {
        String name = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "join" -> join(name);
            case "leave" -> leave(player(name));
            case "cmd" -> Console.command(dispatcher, words, name.equals("console") ? new CommandSourceStack(server) : new CommandSourceStack(player(name)));
            case "dimension" -> dimension(player(name));
            case "respawn" -> respawn(player(name));
            case "open" -> open(player(name));
            case "render" -> render(player(name));
            case "world" -> world(name);
            default -> throw new IllegalArgumentException("unknown action '" + words[0] + "' (join, leave, cmd, dimension, respawn, open, render, world, quit)");
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player '" + name + "' is online");
        return player;
    }

    private void join(String name) {
        if (name.isEmpty() || server.getPlayerList().getPlayerByName(name) != null) throw new IllegalArgumentException("give the name of a player not online");
        UUID uuid = Console.uuid(name);
        ServerPlayer player = new ServerPlayer(server, uuid, name);
        server.getPlayerList().placeNewPlayer(player);
        System.out.println(name + " joined with UUID " + uuid);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().remove(player);
        screens.remove(player.getUUID());
        System.out.println(player.getScoreboardName() + " left");
    }

    private void dimension(ServerPlayer player) {
        System.out.println(player.getScoreboardName() + " changed dimension");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /** The player dies and respawns as a new player object. */
    private void respawn(ServerPlayer old) {
        ServerPlayer fresh = new ServerPlayer(server, old.getUUID(), old.getScoreboardName());
        server.getPlayerList().remove(old);
        server.getPlayerList().placeNewPlayer(fresh);
        System.out.println(old.getScoreboardName() + " respawned");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
    }

    /** The server opens the example chest's menu, and the player's client shows it. */
    private void open(ServerPlayer player) {
        ContainerScreen screen = new ContainerScreen(new ChestMenu(player.getInventory(), chest, 3), 3);
        screen.init(Console.WIDTH, Console.HEIGHT);
        screens.put(player.getUUID(), screen);
        System.out.println(player.getScoreboardName() + " opened the example chest");
    }

    /** Single-player opens another world: every player leaves, and a new server starts on that world folder. */
    private void world(String folder) {
        if (folder.isEmpty()) throw new IllegalArgumentException("give a world folder");
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) leave(player);
        server = new MinecraftServer(Paths.get(folder));
        System.out.println("a server for world " + folder + " started");
    }

    /** The player's client draws a frame of its open screen; each fill is printed. */
    private void render(ServerPlayer player) {
        AbstractContainerScreen<ChestMenu> screen = screens.get(player.getUUID());
        if (screen == null) throw new IllegalArgumentException(player.getScoreboardName() + " has no screen open");
        Minecraft.getInstance().setPlayer(new LocalPlayer(player.getUUID(), player.getScoreboardName()));
        System.out.println(player.getScoreboardName() + "'s client draws the example chest");
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, new GuiGraphics()));
    }
}
