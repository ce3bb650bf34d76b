package console;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.blaze3d.vertex.PoseStack;
import com.zallatec.lumilib.client.ClientRankState;
import com.zallatec.lumilib.forge.ForgeClientRender1165;
import com.zallatec.lumilib.forge.ForgeClientRender1171;
import com.zallatec.lumilib.forge.ForgeClientRender1182;
import com.zallatec.lumilib.forge.ForgeClientRender1192;
import com.zallatec.lumilib.forge.ForgeClientRender1201;
import com.zallatec.lumilib.forge.LumiLibForge1165;
import com.zallatec.lumilib.forge.LumiLibForge1171;
import com.zallatec.lumilib.forge.LumiLibForge1182;
import com.zallatec.lumilib.forge.LumiLibForge1192;
import com.zallatec.lumilib.forge.LumiLibForge1201;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ChestContainer;
import net.minecraft.inventory.container.Container;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.GuiContainerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The console's host for the Forge targets (not part of LumiLib): 1.16.5 runs in the MCP-named
 * world, 1.17.1 to 1.20.1 in the Mojang-named one. It boots the target as FML does, then plays the
 * server and one client for the typed actions, posting the events the game would.
 */
public final class ForgeHost implements Console.Host {
    private static final List<String> VERSIONS = List.of("1.16.5", "1.17.1", "1.18.2", "1.19.2", "1.20.1");
    private final String version;
    private final boolean legacy;
    private final Path world;
    private final MinecraftServer server;
    private final CommandDispatcher<Object> dispatcher = new CommandDispatcher<>();
    private final ChestTileEntity legacyChest = new ChestTileEntity();
    private final ChestBlockEntity chest = new ChestBlockEntity();
    private final List<ICapabilityProvider> chestCapabilities = new ArrayList<>();
    private final Map<UUID, Object> menus = new HashMap<>();
    private final Map<UUID, Object> carried = new HashMap<>();

    private ForgeHost(String version, Path world) {
        this.version = version;
        this.legacy = version.equals("1.16.5");
        this.world = world;
        this.server = new MinecraftServer(world);
        for (int slot = 0; slot < 27; slot++) {
            legacyChest.setInventorySlotContents(slot, new net.minecraft.item.ItemStack("minecraft:diamond", 1));
            chest.setItem(slot, new ItemStack("minecraft:diamond", 1));
        }
    }

    /** The host for a Forge version such as {@code 1.20.1}, or null for an unknown one. */
    public static ForgeHost of(String version, Path world) { return VERSIONS.contains(version) ? new ForgeHost(version, world) : null; }

    @Override
    public void boot() throws Exception {
        // Log4j's simple logger prints the adapters' warnings (no logging provider is on the class path).
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.apache.logging.log4j.simplelog.level", "WARN");
        ExampleChest.register(menu -> menu instanceof ChestContainer || menu instanceof ChestMenu,
            container -> container == legacyChest || container == chest);
        SimpleChannel.delivered = target -> {
            Entity player = (Entity) target;
            System.out.println("[client] " + player.getScoreboardName() + " ranks " + ClientRankState.ranks(player.getUUID()));
        };
        // As FML does: the mod's bus, the @Mod class, then the client's annotated subscriber.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Class<?> mod = switch (version) {
            case "1.16.5" -> LumiLibForge1165.class;
            case "1.17.1" -> LumiLibForge1171.class;
            case "1.18.2" -> LumiLibForge1182.class;
            case "1.19.2" -> LumiLibForge1192.class;
            default -> LumiLibForge1201.class;
        };
        ModLoadingContext.get().setActiveModId(mod.getAnnotation(Mod.class).value());
        mod.getConstructor().newInstance();
        Class<?> client = switch (version) {
            case "1.16.5" -> ForgeClientRender1165.class;
            case "1.17.1" -> ForgeClientRender1171.class;
            case "1.18.2" -> ForgeClientRender1182.class;
            case "1.19.2" -> ForgeClientRender1192.class;
            default -> ForgeClientRender1201.class;
        };
        Mod.EventBusSubscriber subscriber = client.getAnnotation(Mod.EventBusSubscriber.class);
        if (Arrays.asList(subscriber.value()).contains(Dist.CLIENT))
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(client);
        System.out.println("Forge " + version + ": mod " + mod.getAnnotation(Mod.class).value() + " constructed");
        // The server starts: its configs are read from the world's serverconfig folder.
        for (ModConfig config : ModLoadingContext.get().configs()) {
            if (config.getType() != ModConfig.Type.SERVER) continue;
            Path file = world.resolve("serverconfig").resolve(config.getFileName());
            // An absent file is only reported and the spec keeps its defaults, while Forge itself
            // creates the missing server config file, filled with the defaults, when the server
            // starts.
            if (Files.exists(file)) config.getSpec().read(Files.readAllLines(file, StandardCharsets.UTF_8));
            System.out.println("config " + file + (Files.exists(file) ? " loaded" : " absent: defaults"));
            modBus.post(new ModConfigEvent.Loading(config));
        }
        // The chest's block entity is loaded: capabilities are attached to it.
        AttachCapabilitiesEvent<?> attach = new AttachCapabilitiesEvent<>(legacy ? legacyChest : chest);
        post(attach);
        chestCapabilities.addAll(attach.getCapabilities().values());
        // Commands are registered on the game bus.
        post(new RegisterCommandsEvent(dispatcher));
        System.out.println("Forge " + version + " server started (" + dispatcher.getRoot().getChildren().size() + " commands registered)");
    }

    @Override
    public void handle(String[] words) throws Exception {
        String name = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "join" -> join(name);
            case "leave" -> leave(player(name));
            case "cmd" -> Console.command(dispatcher, words, source(name));
            case "stop" -> stop();
            case "dimension" -> { System.out.println(name + " changes dimension"); post(new PlayerEvent.PlayerChangedDimensionEvent(player(name))); }
            case "respawn" -> respawn(player(name));
            case "open" -> open(player(name));
            case "take" -> take(player(name), slot(words, 2));
            case "put" -> put(player(name), slot(words, 2));
            case "hopper" -> hopper(name, slot(words, 2));
            case "render" -> render(player(name));
            default -> throw new IllegalArgumentException("unknown action '" + words[0]
                + "' (join, leave, cmd, stop, dimension, respawn, open, take, put, hopper, render, quit)");
        }
    }

    private static int slot(String[] words, int index) {
        if (words.length <= index) throw new IllegalArgumentException("give a slot number");
        return Integer.parseInt(words[index]);
    }

    private static void post(Event event) { MinecraftForge.EVENT_BUS.post(event); }

    private List<? extends Entity> online() { return legacy ? server.func_184103_al().func_181057_v() : server.getPlayerList().getPlayers(); }

    private Entity player(String name) {
        for (Entity player : online()) if (player.getScoreboardName().equalsIgnoreCase(name)) return player;
        throw new IllegalArgumentException("no player '" + name + "' is online");
    }

    private Entity newPlayer(UUID uuid, String name) {
        Entity player = legacy ? new ServerPlayerEntity(server, uuid, name) : new ServerPlayer(server, uuid, name);
        if (legacy) server.func_184103_al().func_181057_v().add((ServerPlayerEntity) player);
        else server.getPlayerList().placeNewPlayer((ServerPlayer) player);
        return player;
    }

    /** Who types a command: the server console (level 4) or a player who is not an operator. */
    private Object source(String name) {
        if (name.equals("console")) return legacy ? new CommandSource(server) : new CommandSourceStack(server);
        return legacy ? new CommandSource((ServerPlayerEntity) player(name)) : new CommandSourceStack((ServerPlayer) player(name));
    }

    private void join(String name) {
        if (name.isEmpty() || online().stream().anyMatch(p -> p.getScoreboardName().equalsIgnoreCase(name)))
            throw new IllegalArgumentException("give the name of a player not online");
        UUID uuid = Console.uuid(name);
        Entity player = newPlayer(uuid, name);
        System.out.println(name + " joined with UUID " + uuid);
        post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(Entity player) {
        post(new PlayerEvent.PlayerLoggedOutEvent(player));
        online().remove(player);
        menus.remove(player.getUUID());
        System.out.println(player.getScoreboardName() + " left");
    }

    private void stop() {
        System.out.println("the server stops");
        switch (version) {
            case "1.16.5" -> post(new FMLServerStoppingEvent(server));
            case "1.17.1" -> post(new net.minecraftforge.fmlserverevents.FMLServerStoppingEvent(server));
            default -> post(new ServerStoppingEvent(server));
        }
        // Only the player list is emptied, so no PlayerLoggedOutEvent is posted for the players
        // still online, while a stopping game server disconnects each player and Forge posts that
        // event for each one.
        online().clear();
        menus.clear();
    }

    /** The player dies and respawns as a new player object. */
    private void respawn(Entity old) {
        online().remove(old);
        Entity fresh = newPlayer(old.getUUID(), old.getScoreboardName());
        System.out.println(old.getScoreboardName() + " respawned");
        // Only the respawn event is posted here, while the game first copies the old player's data
        // into the new object, where Forge posts PlayerEvent.Clone; this host skips that step.
        post(new PlayerEvent.PlayerRespawnEvent(fresh));
    }

    /** The server opens the example chest's menu for the player. */
    private void open(Entity player) {
        Object menu = legacy ? new ChestContainer(((PlayerEntity) player).getInventory(), legacyChest, 3)
            : new ChestMenu(((Player) player).getInventory(), chest, 3);
        menus.put(player.getUUID(), menu);
        System.out.println(player.getScoreboardName() + " opened the example chest (menu slots 0-26 the chest, 27-62 the inventory)");
        post(new PlayerContainerEvent.Open(player, menu));
    }

    private Object menu(Entity player) {
        Object menu = menus.get(player.getUUID());
        if (menu == null) throw new IllegalArgumentException(player.getScoreboardName() + " has no menu open");
        return menu;
    }

    /** A click on a menu slot with an empty cursor: the slot's stack goes to the cursor, if the slot lets it. */
    private void take(Entity player, int index) {
        Object menu = menu(player);
        Object held = carried.get(player.getUUID());
        if (held != null) throw new IllegalArgumentException(player.getScoreboardName() + " already carries " + held);
        Object taken;
        if (legacy) {
            net.minecraft.inventory.container.Slot slot = ((Container) menu).field_75151_b.get(index);
            PlayerEntity taker = (PlayerEntity) player;
            taken = slot.func_82869_a(taker) ? slot.func_190901_a(taker, slot.func_75209_a(64)) : null;
        } else {
            Slot slot = ((AbstractContainerMenu) menu).f_38839_.get(index);
            taken = slot.m_8010_((Player) player) ? slot.m_150647_(64, Integer.MAX_VALUE, (Player) player) : null;
        }
        if (taken == null) System.out.println("slot " + index + " does not let " + player.getScoreboardName() + " take");
        else if (taken.toString().equals("empty")) System.out.println(player.getScoreboardName() + " took nothing from slot " + index);
        else {
            carried.put(player.getUUID(), taken);
            System.out.println(player.getScoreboardName() + " took " + taken + " from slot " + index);
        }
    }

    /** A click on a menu slot with a carried stack: it goes into the slot, if the slot is empty and accepts it. */
    private void put(Entity player, int index) {
        Object menu = menu(player);
        Object held = carried.get(player.getUUID());
        if (held == null) throw new IllegalArgumentException(player.getScoreboardName() + " carries nothing");
        boolean placed;
        if (legacy) {
            net.minecraft.inventory.container.Slot slot = ((Container) menu).field_75151_b.get(index);
            net.minecraft.item.ItemStack stack = (net.minecraft.item.ItemStack) held;
            // A filled slot refuses the carried stack here, unlike a real click in the game, which
            // merges a stack of the same item into the slot or swaps a different one out.
            placed = slot.func_75214_a(stack) && !slot.func_75216_d();
            if (placed) slot.func_75215_d(stack);
        } else {
            Slot slot = ((AbstractContainerMenu) menu).f_38839_.get(index);
            ItemStack stack = (ItemStack) held;
            placed = slot.m_5857_(stack) && !slot.m_6657_();
            if (placed && version.equals("1.20.1")) slot.m_269060_(stack);
            else if (placed) slot.m_5852_(stack);
        }
        if (!placed) System.out.println("slot " + index + " does not take " + held + " from " + player.getScoreboardName());
        else {
            carried.remove(player.getUUID());
            System.out.println(player.getScoreboardName() + " put " + held + " into slot " + index);
        }
    }

    /** A hopper moves one diamond into the chest, or pulls a slot's stack out, through the item-handler capability. */
    private void hopper(String action, int slot) {
        IItemHandler handler = null;
        for (ICapabilityProvider provider : chestCapabilities) {
            handler = (legacy ? provider.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, net.minecraft.util.Direction.UP)
                : provider.getCapability(ForgeCapabilities.ITEM_HANDLER, net.minecraft.core.Direction.UP)).resolve().orElse(null);
            if (handler != null) break;
        }
        if (handler == null) throw new IllegalStateException("the chest has no item handler");
        if (action.equals("insert")) {
            Object remainder = legacy ? handler.insertItem(slot, new net.minecraft.item.ItemStack("minecraft:diamond", 1), false)
                : handler.insertItem(slot, new ItemStack("minecraft:diamond", 1), false);
            System.out.println(remainder.toString().equals("empty") ? "the hopper put 1 minecraft:diamond into slot " + slot
                : "slot " + slot + " does not take the hopper's " + remainder);
        } else if (action.equals("extract")) {
            Object taken = handler.extractItem(slot, 64, false);
            System.out.println(taken.toString().equals("empty") ? "the hopper took nothing from slot " + slot
                : "the hopper took " + taken + " from slot " + slot);
        } else throw new IllegalArgumentException("hopper insert SLOT or hopper extract SLOT");
    }

    /** The player's client draws a frame of the chest screen; each fill is printed. */
    private void render(Entity player) {
        menu(player);
        UUID uuid = player.getUUID();
        String name = player.getScoreboardName();
        System.out.println(name + "'s client draws the example chest");
        if (legacy) {
            Minecraft.func_71410_x().field_71439_g = new ClientPlayerEntity(uuid, name);
            post(new GuiContainerEvent.DrawForeground(new ContainerScreen<>(new ChestContainer(new PlayerInventory(), legacyChest, 3)), new MatrixStack()));
            return;
        }
        LocalPlayer local = new LocalPlayer(uuid, name);
        Minecraft.getInstance().setPlayer(local);
        AbstractContainerScreen<ChestMenu> screen = new net.minecraft.client.gui.screens.inventory.ContainerScreen(new ChestMenu(local.getInventory(), chest, 3), 3);
        screen.init(Console.WIDTH, Console.HEIGHT);
        switch (version) {
            case "1.17.1" -> post(new GuiContainerEvent.DrawForeground(screen, new PoseStack()));
            case "1.18.2" -> post(new ContainerScreenEvent.DrawForeground(screen, new PoseStack()));
            case "1.19.2" -> post(new ScreenEvent.Render.Post(screen, new PoseStack()));
            default -> post(new ContainerScreenEvent.Render.Foreground(screen, new GuiGraphics()));
        }
    }
}
