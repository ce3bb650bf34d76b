/*
 * Wires LumiLib into a Fabric server through payload registration, a change notifier that re-syncs
 * the affected online player, the legacy commands, and hooks for join, player copy and disconnect.
 * A player's rank data is loaded from the world folder on join and saved on disconnect. Each store
 * access first makes sure the world's config has been read. The server field is set only on join,
 * so rank changes made before any join are not pushed to clients. Players whose file failed to
 * load are tracked so that in-memory state is not written over their file.
 */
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

public final class FabricRuntime262 {
    private static final Logger LOGGER = LogManager.getLogger("LumiLib");
    /**
     * Holds the server from the latest join. The notifier needs it to find online players and
     * sends nothing while it is null.
     */
    private static MinecraftServer server;
    /**
     * Config is read lazily on first store access with a server, which is kept here once the read
     * succeeded; then only again through the config subcommand, or for another server (a new world
     * in the same process).
     */
    private static MinecraftServer configServer;
    /** Players whose rank file could not be read: the file is not written over while they play. */
    private static final Set<UUID> unread = new HashSet<>();

    private FabricRuntime262() {}

    public static void register() {
        FabricNetwork262.register();
        // Runs for every rank change, but only an online player is sent a sync.
        LumiLib.ranks().setChangeNotifier(player -> {
            if (server != null) {
                ServerPlayer online = server.getPlayerList().getPlayer(player);
                if (online != null) {
                    FabricNetwork262.sync(online);
                }
            }
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Checked once at command registration, so when legacy commands are off the whole tree
            // is absent rather than refused per call.
            if (!LumiLibCommands.legacyEnabled()) {
                return;
            }

            LiteralArgumentBuilder<CommandSourceStack> rank = Commands.literal("giverank");
            // Suggestions offer the defined rank ids, but the word argument accepts any word.
            rank.then(Commands.literal("add").requires(FabricRuntime262::admin)
                    .then(Commands.argument("player", EntityArgument.player())
                            .then(Commands.argument("rank", StringArgumentType.word())
                                    .suggests((context, builder) -> {
                                        for (RankDefinition definition : LumiLib.ranks().definitions()) {
                                            builder.suggest(definition.id());
                                        }
                                        return builder.buildFuture();
                                    })
                                    .executes(context -> {
                                        LumiLib.ranks().add(EntityArgument.getPlayer(context, "player").getUUID(), StringArgumentType.getString(context, "rank"));
                                        // add always reports success, unlike remove.
                                        return 1;
                                    }))));
            rank.then(Commands.literal("remove").requires(FabricRuntime262::admin)
                    .then(Commands.argument("player", EntityArgument.player())
                            .then(Commands.argument("rank", StringArgumentType.word())
                                    .suggests((context, builder) -> {
                                        for (RankDefinition definition : LumiLib.ranks().definitions()) {
                                            builder.suggest(definition.id());
                                        }
                                        return builder.buildFuture();
                                    })
                                    .executes(context -> LumiLib.ranks().remove(EntityArgument.getPlayer(context, "player").getUUID(), StringArgumentType.getString(context, "rank")) ? 1 : 0))));
            rank.then(Commands.literal("set").requires(FabricRuntime262::admin)
                    .then(Commands.argument("player", EntityArgument.player())
                            .then(Commands.argument("rank", StringArgumentType.word())
                                    .suggests((context, builder) -> {
                                        for (RankDefinition definition : LumiLib.ranks().definitions()) {
                                            builder.suggest(definition.id());
                                        }
                                        return builder.buildFuture();
                                    })
                                    .executes(context -> {
                                        LumiLib.ranks().replace(EntityArgument.getPlayer(context, "player").getUUID(), StringArgumentType.getString(context, "rank"));
                                        return 1;
                                    }))));
            rank.then(Commands.literal("clear").requires(FabricRuntime262::admin)
                    .then(Commands.argument("player", EntityArgument.player()).executes(context -> {
                        LumiLib.ranks().clear(EntityArgument.getPlayer(context, "player").getUUID());
                        return 1;
                    })));
            // List and info carry no admin requirement. An unresolved player goes to the
            // dispatcher, which reports it.
            rank.then(Commands.literal("list").then(Commands.argument("player", EntityArgument.player()).executes(context -> {
                try {
                    context.getSource().sendSystemMessage(Component.literal(LumiLib.ranks().data(EntityArgument.getPlayer(context, "player").getUUID()).ranks().toString()));
                    return 1;
                } catch (RuntimeException exception) {
                    // Any runtime failure while reading the player's ranks returns 0 without a
                    // message.
                    return 0;
                }
            })));
            rank.then(Commands.literal("info").then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> {
                        for (RankDefinition definition : LumiLib.ranks().definitions()) {
                            builder.suggest(definition.id());
                        }
                        return builder.buildFuture();
                    }).executes(context -> {
                // For an id with no definition, get returns null, and String.valueOf prints it as
                // the text null.
                context.getSource().sendSystemMessage(Component.literal(String.valueOf(LumiLib.ranks().get(StringArgumentType.getString(context, "rank")))));
                return 1;
            })));
            rank.then(Commands.literal("config").requires(FabricRuntime262::admin).executes(context -> {
                // Clears the loaded server so the file is read again even if it was read before.
                // A failed read is reported and leaves the config in use as it was.
                try {
                    reloadConfig(context.getSource().getServer());
                } catch (IOException exception) {
                    context.getSource().sendFailure(Component.literal("LumiLib configuration could not be reloaded: " + exception.getMessage()));
                    return 0;
                }
                context.getSource().sendSystemMessage(Component.literal("LumiLib configuration reloaded."));
                return 1;
            }));
            // Every subcommand sits under /enderchestlock giverank.
            dispatcher.register(Commands.literal("enderchestlock").then(rank));
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, activeServer) -> {
            // Recorded before loading so the notifier can reach players from the first join on.
            server = activeServer;
            // Loading runs before sync, so the client receives the ranks just read from disk.
            load(activeServer, handler.getPlayer());
            FabricNetwork262.sync(handler.getPlayer());
        });
        // The copied player object replaces the old one, so it is sent the current ranks again.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> FabricNetwork262.sync(newPlayer));
        // This lambda's server parameter is the server being left, not the static field.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> save(server, handler.getPlayer()));
    }

    private static FileRankDataStore store(MinecraftServer minecraftServer) throws IOException {
        // Config loads first so rank definitions exist before stored ids are checked against them;
        // if it cannot be loaded, this throws.
        loadConfig(minecraftServer);
        // Ranks are stored under the world root at data/lumilib/ranks, and a new store object is
        // made on each call.
        return new FileRankDataStore(minecraftServer.getWorldPath(LevelResource.ROOT).resolve("data/lumilib/ranks"));
    }

    private static void load(MinecraftServer minecraftServer, ServerPlayer player) {
        try {
            PlayerRankData data = store(minecraftServer).load(player.getUUID());
            // Memory is cleared before refilling, and only ids the current config defines are
            // kept. An id removed from the config is therefore dropped and is gone from the file
            // after the next save.
            LumiLib.ranks().data(player.getUUID()).clear();
            for (String id : data.ranks()) {
                if (LumiLib.ranks().get(id) != null) {
                    LumiLib.ranks().data(player.getUUID()).add(id);
                }
            }
            unread.remove(player.getUUID());
        } catch (IOException exception) {
            // The ranks kept in memory are not saved over the file.
            unread.add(player.getUUID());
            // A config failure inside store also lands here, before memory is cleared, so the
            // player keeps whatever ranks were held. The unread entry stays until a later load
            // succeeds.
            LOGGER.warn("LumiLib could not load rank data for {}", player.getUUID(), exception);
        }
    }

    private static void save(MinecraftServer minecraftServer, ServerPlayer player) {
        // A skipped player's file stays untouched even if their ranks changed in memory this
        // session.
        if (unread.contains(player.getUUID())) {
            return;
        }
        try {
            store(minecraftServer).save(LumiLib.ranks().data(player.getUUID()));
        } catch (IOException exception) {
            LOGGER.warn("LumiLib could not save rank data for {}", player.getUUID(), exception);
        }
    }

    private static boolean admin(CommandSourceStack source) {
        // Only a level-based permission set can pass, and it needs level GAMEMASTERS or above.
        return source.permissions() instanceof LevelBasedPermissionSet permissions
                && permissions.level().isEqualOrHigherThan(PermissionLevel.GAMEMASTERS);
    }

    private static void loadConfig(MinecraftServer minecraftServer) throws IOException {
        // Identity check: the same server object means the file was already read for this world.
        if (configServer == minecraftServer) {
            return;
        }
        // The server is set only after loading, so a failing file throws and is retried on the
        // next access; on failure the previous config stays active.
        try {
            LumiLib.reload(TomlConfigLoader.loadOrCreate(minecraftServer.getWorldPath(LevelResource.ROOT).resolve("config/lumilib.toml")));
        } catch (IllegalArgumentException exception) {
            // Parse errors surface as an IOException naming the file, so callers handle a single
            // exception type.
            throw new IOException("config/lumilib.toml: " + exception.getMessage(), exception);
        }
        configServer = minecraftServer;
    }

    private static void reloadConfig(MinecraftServer minecraftServer) throws IOException {
        // On failure the previous value is restored. If that was this same server, later store
        // calls skip the broken file and keep the old config instead of failing on each join. If
        // it was null or another server, the next access tries the file again.
        MinecraftServer loaded = configServer;
        configServer = null;
        try {
            loadConfig(minecraftServer);
        } catch (IOException exception) {
            configServer = loaded;
            throw exception;
        }
    }
}
