package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.command.LumiLibCommands;
import com.zallatec.lumilib.config.TomlConfigLoader;
import com.zallatec.lumilib.persistence.FileRankDataStore;
import com.zallatec.lumilib.rank.PlayerRankData;
import com.zallatec.lumilib.rank.RankDefinition;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class NeoRuntime1211 {
    private static final Logger LOGGER = LogManager.getLogger("LumiLib");
    /**
     * The server whose config has been read, set once a read succeeded, so the config is read once
     * per server (each world in the same process has its own).
     */
    private static MinecraftServer configServer;
    /** Players whose rank file could not be read: the file is not written over while they play. */
    private static final Set<UUID> unread = new HashSet<>();
    public static void register() { NeoForge.EVENT_BUS.register(new NeoRuntime1211()); }

    @SubscribeEvent public void legacyCommands(RegisterCommandsEvent e) { if (!LumiLibCommands.legacyEnabled()) return; LiteralArgumentBuilder<CommandSourceStack> rank = Commands.literal("giverank"); rank.then(Commands.literal("add").requires(s -> s.hasPermission(2)).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); }).executes(c -> { LumiLib.ranks().add(EntityArgument.getPlayer(c, "player").getUUID(), StringArgumentType.getString(c, "rank")); return 1; })))); rank.then(Commands.literal("remove").requires(s -> s.hasPermission(2)).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); }).executes(c -> LumiLib.ranks().remove(EntityArgument.getPlayer(c, "player").getUUID(), StringArgumentType.getString(c, "rank")) ? 1 : 0)))); rank.then(Commands.literal("set").requires(s -> s.hasPermission(2)).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); }).executes(c -> { LumiLib.ranks().replace(EntityArgument.getPlayer(c, "player").getUUID(), StringArgumentType.getString(c, "rank")); return 1; })))); rank.then(Commands.literal("clear").requires(s -> s.hasPermission(2)).then(Commands.argument("player", EntityArgument.player()).executes(c -> { LumiLib.ranks().clear(EntityArgument.getPlayer(c, "player").getUUID()); return 1; }))); rank.then(Commands.literal("list").then(Commands.argument("player", EntityArgument.player()).executes(NeoRuntime1211::list))); rank.then(Commands.literal("info").then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); }).executes(c -> { c.getSource().sendSuccess(() -> Component.literal(String.valueOf(LumiLib.ranks().get(StringArgumentType.getString(c, "rank")))), false); return 1; }))); rank.then(Commands.literal("config").requires(s -> s.hasPermission(2)).executes(c -> { try { loadConfig(c.getSource().getServer()); } catch (IOException ex) { c.getSource().sendFailure(Component.literal("LumiLib configuration could not be reloaded: " + ex.getMessage())); return 0; } configServer = c.getSource().getServer(); c.getSource().sendSuccess(() -> Component.literal("LumiLib configuration reloaded."), true); return 1; })); e.getDispatcher().register(Commands.literal("enderchestlock").then(rank)); }
    /**
     * Ranks are loaded from disk before syncing, so the client receives the persisted ranks rather
     * than stale or empty ones.
     */
    @SubscribeEvent public void login(PlayerEvent.PlayerLoggedInEvent e) { if (e.getEntity() instanceof ServerPlayer p) { load(p); NeoNetwork1211.sync(p); } }
    @SubscribeEvent public void logout(PlayerEvent.PlayerLoggedOutEvent e) { if (e.getEntity() instanceof ServerPlayer p) save(p); }
    /**
     * Dimension changes and respawns trigger a resync so the client copy is refreshed.
     */
    @SubscribeEvent public void dimension(PlayerEvent.PlayerChangedDimensionEvent e) { if (e.getEntity() instanceof ServerPlayer p) NeoNetwork1211.sync(p); }
    @SubscribeEvent public void respawn(PlayerEvent.PlayerRespawnEvent e) { if (e.getEntity() instanceof ServerPlayer p) NeoNetwork1211.sync(p); }
    /**
     * On first use with a server, loads config/lumilib.toml under the world folder. The server is
     * remembered only after a successful read, so a failed read throws and is retried on the next
     * call. A new store is built under data/lumilib/ranks on every call.
     */
    private static FileRankDataStore store(ServerPlayer p) throws IOException { if (configServer != p.getServer()) { try { LumiLib.reload(TomlConfigLoader.loadOrCreate(p.getServer().getWorldPath(LevelResource.ROOT).resolve("config/lumilib.toml"))); } catch (IllegalArgumentException e) { throw new IOException("config/lumilib.toml: " + e.getMessage(), e); } configServer = p.getServer(); } return new FileRankDataStore(p.getServer().getWorldPath(LevelResource.ROOT).resolve("data/lumilib/ranks")); }
    /**
     * Calling store(p) first makes sure rank definitions are loaded before filtering. Memory is
     * cleared only after a successful read, and ids with no definition are dropped. On IOException
     * the in-memory ranks stay as they were, the failure is logged, and they are not saved over the
     * file.
     */
    private static void load(ServerPlayer p) { try { PlayerRankData d = store(p).load(p.getUUID()); LumiLib.ranks().data(p.getUUID()).clear(); for (String id : d.ranks()) if (LumiLib.ranks().get(id) != null) LumiLib.ranks().data(p.getUUID()).add(id); unread.remove(p.getUUID()); } catch (IOException e) { unread.add(p.getUUID()); LOGGER.warn("LumiLib could not load rank data for {}", p.getUUID(), e); } }
    /**
     * A failed write is logged, and logout continues.
     */
    private static void save(ServerPlayer p) { if (unread.contains(p.getUUID())) return; try { store(p).save(LumiLib.ranks().data(p.getUUID())); } catch (IOException e) { LOGGER.warn("LumiLib could not save rank data for {}", p.getUUID(), e); } }
    /**
     * A selector that matches no single player goes to the dispatcher, which reports it.
     */
    private static int list(CommandContext<CommandSourceStack> context) throws CommandSyntaxException { try { ServerPlayer p = EntityArgument.getPlayer(context, "player"); context.getSource().sendSuccess(() -> Component.literal(LumiLib.ranks().data(p.getUUID()).ranks().toString()), false); return 1; } catch (RuntimeException ignored) { return 0; } }
    /**
     * Uses the same path and error handling as the lazy load in store.
     */
    private static void loadConfig(MinecraftServer server) throws IOException { try { LumiLib.reload(TomlConfigLoader.loadOrCreate(server.getWorldPath(LevelResource.ROOT).resolve("config/lumilib.toml"))); } catch (IllegalArgumentException e) { throw new IOException("config/lumilib.toml: " + e.getMessage(), e); } }
}
