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

import java.io.IOException;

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

public final class NeoRuntime1211 {
    /**
     * Static, so the config is read at most once per JVM until something resets the flag.
     */
    private static boolean configLoaded;
    public static void register() { NeoForge.EVENT_BUS.register(new NeoRuntime1211()); }

    @SubscribeEvent public void legacyCommands(RegisterCommandsEvent e) { if (!LumiLibCommands.legacyEnabled()) return; LiteralArgumentBuilder<CommandSourceStack> rank = Commands.literal("giverank"); rank.then(Commands.literal("add").requires(s -> s.hasPermission(2)).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); }).executes(c -> { ServerPlayer p = EntityArgument.getPlayer(c, "player"); LumiLib.ranks().add(p.getUUID(), StringArgumentType.getString(c, "rank")); return 1; })))); rank.then(Commands.literal("remove").requires(s -> s.hasPermission(2)).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); }).executes(c -> LumiLib.ranks().remove(EntityArgument.getPlayer(c, "player").getUUID(), StringArgumentType.getString(c, "rank")) ? 1 : 0)))); rank.then(Commands.literal("set").requires(s -> s.hasPermission(2)).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); }).executes(c -> { LumiLib.ranks().replace(EntityArgument.getPlayer(c, "player").getUUID(), StringArgumentType.getString(c, "rank")); return 1; })))); rank.then(Commands.literal("clear").requires(s -> s.hasPermission(2)).then(Commands.argument("player", EntityArgument.player()).executes(c -> { LumiLib.ranks().clear(EntityArgument.getPlayer(c, "player").getUUID()); return 1; }))); rank.then(Commands.literal("list").then(Commands.argument("player", EntityArgument.player()).executes(NeoRuntime1211::list))); rank.then(Commands.literal("info").then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); }).executes(c -> { ((CommandSourceStack) c.getSource()).sendSuccess(() -> Component.literal(String.valueOf(LumiLib.ranks().get(StringArgumentType.getString(c, "rank")))), false); return 1; }))); rank.then(Commands.literal("config").requires(s -> s.hasPermission(2)).executes(c -> { configLoaded = false; loadConfig(((CommandSourceStack) c.getSource()).getServer()); ((CommandSourceStack) c.getSource()).sendSuccess(() -> Component.literal("LumiLib configuration reloaded."), true); return 1; })); e.getDispatcher().register(Commands.literal("enderchestlock").then(rank)); }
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
     * On first use, loads config/lumilib.toml under the world folder. The flag is set before the
     * attempt, so a failed read is not retried and the config already in place stays. A new store
     * is built under data/lumilib/ranks on every call.
     */
    private static FileRankDataStore store(ServerPlayer p) { if (!configLoaded) { configLoaded = true; try { LumiLib.reload(TomlConfigLoader.loadOrCreate(p.getServer().getWorldPath(LevelResource.ROOT).resolve("config/lumilib.toml"))); } catch (IOException | IllegalArgumentException ignored) {} } return new FileRankDataStore(p.getServer().getWorldPath(LevelResource.ROOT).resolve("data/lumilib/ranks")); }
    /**
     * Calling store(p) first makes sure rank definitions are loaded before filtering. Memory is
     * cleared only after a successful read, and ids with no definition are dropped. On IOException
     * the in-memory ranks stay as they were.
     */
    private static void load(ServerPlayer p) { try { PlayerRankData d = store(p).load(p.getUUID()); LumiLib.ranks().data(p.getUUID()).clear(); for (String id : d.ranks()) if (LumiLib.ranks().get(id) != null) LumiLib.ranks().data(p.getUUID()).add(id); } catch (IOException ignored) {} }
    /**
     * A failed write is ignored, and logout continues.
     */
    private static void save(ServerPlayer p) { try { store(p).save(LumiLib.ranks().data(p.getUUID())); } catch (IOException ignored) {} }
    /**
     * Returns 0 on any failure, such as a selector that matches no single player.
     */
    private static int list(CommandContext<CommandSourceStack> context) { try { ServerPlayer p = EntityArgument.getPlayer(context, "player"); context.getSource().sendSuccess(() -> Component.literal(LumiLib.ranks().data(p.getUUID()).ranks().toString()), false); return 1; } catch (Exception ignored) { return 0; } }
    /**
     * Uses the same path and error handling as the lazy load in store.
     */
    private static void loadConfig(MinecraftServer server) { try { LumiLib.reload(TomlConfigLoader.loadOrCreate(server.getWorldPath(LevelResource.ROOT).resolve("config/lumilib.toml"))); } catch (IOException | IllegalArgumentException ignored) {} }
}
