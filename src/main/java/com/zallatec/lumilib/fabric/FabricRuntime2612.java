package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.command.LumiLibCommands;
import com.zallatec.lumilib.config.TomlConfigLoader;
import com.zallatec.lumilib.persistence.FileRankDataStore;
import com.zallatec.lumilib.rank.PlayerRankData;
import com.zallatec.lumilib.rank.RankDefinition;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.level.storage.LevelResource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Fabric event, command and storage adapter that delegates every decision to common LumiLib. */
public final class FabricRuntime2612 {
    private static final Logger LOGGER = LogManager.getLogger("LumiLib");
    /**
     * Captured on the first player join. Until then it is null, and the change notifier sends
     * nothing.
     */
    private static MinecraftServer server;
    /**
     * The server whose config has been loaded, set once a load succeeded, so later joins do not
     * reread the file while another server (a new world in the same process) reads its own.
     */
    private static MinecraftServer configServer;
    /** Players whose rank file could not be read: the file is not written over while they play. */
    private static final Set<UUID> unread = new HashSet<>();
    private FabricRuntime2612() {
    }

    public static void register() {
        FabricNetwork2612.register();
        // A rank change syncs only a player online on the captured server. Offline players are
        // synced when they join.
        LumiLib.ranks().setChangeNotifier(player -> { if (server != null) { ServerPlayer online = server.getPlayerList().getPlayer(player); if (online != null) FabricNetwork2612.sync(online); } });
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // With legacy commands disabled, no /enderchestlock tree is registered.
            if (!LumiLibCommands.legacyEnabled()) return;
            LiteralArgumentBuilder<CommandSourceStack> command = Commands.literal("giverank");
            // Subcommands that change ranks need gamemaster level. List and info are open to any
            // source.
            command.then(Commands.literal("add").requires(FabricRuntime2612::admin).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (RankDefinition rank : LumiLib.ranks().definitions()) builder.suggest(rank.id()); return builder.buildFuture(); }).executes(context -> { LumiLib.ranks().add(EntityArgument.getPlayer(context, "player").getUUID(), StringArgumentType.getString(context, "rank")); return 1; }))));
            // Returns 0 when removal reports false.
            command.then(Commands.literal("remove").requires(FabricRuntime2612::admin).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (RankDefinition rank : LumiLib.ranks().definitions()) builder.suggest(rank.id()); return builder.buildFuture(); }).executes(context -> LumiLib.ranks().remove(EntityArgument.getPlayer(context, "player").getUUID(), StringArgumentType.getString(context, "rank")) ? 1 : 0))));
            command.then(Commands.literal("set").requires(FabricRuntime2612::admin).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (RankDefinition rank : LumiLib.ranks().definitions()) builder.suggest(rank.id()); return builder.buildFuture(); }).executes(context -> { LumiLib.ranks().replace(EntityArgument.getPlayer(context, "player").getUUID(), StringArgumentType.getString(context, "rank")); return 1; }))));
            command.then(Commands.literal("clear").requires(FabricRuntime2612::admin).then(Commands.argument("player", EntityArgument.player()).executes(context -> { LumiLib.ranks().clear(EntityArgument.getPlayer(context, "player").getUUID()); return 1; })));
            // A player that does not resolve goes to the dispatcher, which reports it.
            command.then(Commands.literal("list").then(Commands.argument("player", EntityArgument.player()).executes(context -> { try { context.getSource().sendSystemMessage(Component.literal(LumiLib.ranks().data(EntityArgument.getPlayer(context, "player").getUUID()).ranks().toString())); return 1; } catch (RuntimeException exception) { return 0; } })));
            // An unknown rank id prints "null", because String.valueOf is given a null definition.
            command.then(Commands.literal("info").then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (RankDefinition rank : LumiLib.ranks().definitions()) builder.suggest(rank.id()); return builder.buildFuture(); }).executes(context -> { context.getSource().sendSystemMessage(Component.literal(String.valueOf(LumiLib.ranks().get(StringArgumentType.getString(context, "rank"))))); return 1; })));
            command.then(Commands.literal("config").requires(FabricRuntime2612::admin).executes(context -> { try { reloadConfig(context.getSource().getServer()); } catch (IOException exception) { context.getSource().sendFailure(Component.literal("LumiLib configuration could not be reloaded: " + exception.getMessage())); return 0; } context.getSource().sendSystemMessage(Component.literal("LumiLib configuration reloaded.")); return 1; }));
            dispatcher.register(Commands.literal("enderchestlock").then(command));
        });
        // The server reference must exist before this player's ranks are loaded (which loads the
        // config first). The sync then sends the loaded ranks.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, minecraftServer) -> { server = minecraftServer; load(minecraftServer, handler.getPlayer()); FabricNetwork2612.sync(handler.getPlayer()); });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, minecraftServer) -> save(minecraftServer, handler.getPlayer()));
        // A respawned player is a new object, so its client is synced again.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> FabricNetwork2612.sync(newPlayer));
    }

    /**
     * Config is loaded before any file access. Each call builds a new store under the world's
     * data/lumilib/ranks.
     */
    private static FileRankDataStore store(MinecraftServer minecraftServer) throws IOException { loadConfig(minecraftServer); return new FileRankDataStore(minecraftServer.getWorldPath(LevelResource.ROOT).resolve("data/lumilib/ranks")); }
    private static void load(MinecraftServer minecraftServer, ServerPlayer player) {
        try {
            PlayerRankData loaded = store(minecraftServer).load(player.getUUID());
            // Stored ranks fully replace the in-memory set, and ids not defined in the current
            // config are dropped. A read error skips the clear, is logged, and keeps the in-memory
            // set from being saved over the file.
            LumiLib.ranks().data(player.getUUID()).clear();
            for (String rank : loaded.ranks()) if (LumiLib.ranks().get(rank) != null) LumiLib.ranks().data(player.getUUID()).add(rank);
            unread.remove(player.getUUID());
        } catch (IOException exception) { unread.add(player.getUUID()); LOGGER.warn("LumiLib could not load rank data for {}", player.getUUID(), exception); }
    }
    /**
     * Write errors are logged. In-memory data is untouched.
     */
    private static void save(MinecraftServer minecraftServer, ServerPlayer player) { if (unread.contains(player.getUUID())) return; try { store(minecraftServer).save(LumiLib.ranks().data(player.getUUID())); } catch (IOException exception) { LOGGER.warn("LumiLib could not save rank data for {}", player.getUUID(), exception); } }
    /**
     * Only level-based permission sets at gamemaster level or higher pass. Any other permission
     * type is refused.
     */
    private static boolean admin(CommandSourceStack source) { return source.permissions() instanceof LevelBasedPermissionSet set && set.level().isEqualOrHigherThan(PermissionLevel.GAMEMASTERS); }
    /**
     * The server is set only after reading, so a failed parse throws and is retried on the next
     * call. The previous settings stay active.
     */
    private static void loadConfig(MinecraftServer minecraftServer) throws IOException { if (configServer == minecraftServer) return; try { LumiLib.reload(TomlConfigLoader.loadOrCreate(minecraftServer.getWorldPath(LevelResource.ROOT).resolve("config/lumilib.toml"))); } catch (IllegalArgumentException exception) { throw new IOException("config/lumilib.toml: " + exception.getMessage(), exception); } configServer = minecraftServer; }
    /**
     * Clearing the server forces a fresh read of config/lumilib.toml; a failed read leaves it as it
     * was.
     */
    private static void reloadConfig(MinecraftServer minecraftServer) throws IOException { MinecraftServer loaded = configServer; configServer = null; try { loadConfig(minecraftServer); } catch (IOException exception) { configServer = loaded; throw exception; } }
}
