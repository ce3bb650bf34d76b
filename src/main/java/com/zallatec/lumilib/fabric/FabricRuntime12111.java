/*
 * Runs the server side: it pushes rank changes to online players, registers the giverank commands
 * under /enderchestlock, and moves each player's ranks between memory and a per-world file. On
 * join it records the server, loads the player's stored ranks through store(), then syncs them. On
 * disconnect it saves them unless the earlier load failed. store() reads the TOML config once per
 * server and returns a new file store, so config reloading and data access share configServer. The
 * unread set links load and save, so a file whose read failed is not overwritten while its player
 * stays marked.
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
import net.minecraft.class_12086;
import net.minecraft.class_12094;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class FabricRuntime12111 {

    /**
     * The server whose config has been read, set once a read succeeded; another server (a new world
     * in the same process) reads its own. The config subcommand clears it so that the next store()
     * call reads the file again.
     */
    private static MinecraftServer configServer;
    /** Players whose rank file could not be read: the file is not written over while they play. */
    private static final Set<UUID> unread = new HashSet<>();
    /**
     * Server of the most recent join; it stays null until a player joins, and until then the
     * change notifier sends nothing.
     */
    private static MinecraftServer server;

    private FabricRuntime12111() {
    }

    public static void register() {
        FabricNetwork12111.register();
        LumiLib.ranks().setChangeNotifier(uuid -> {
            if (server != null) {
                // Offline players resolve to null here, so only online players get a sync.
                class_3222 player = server.method_3760().method_14602(uuid);
                if (player != null) {
                    FabricNetwork12111.sync(player);
                }
            }
        });
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Checked when the command tree is built; when false, no subcommand is registered,
            // config included.
            if (!LumiLibCommands.legacyEnabled()) {
                return;
            }
            LiteralArgumentBuilder<class_2168> rank = class_2170.method_9247("giverank");
            // Suggestions list every defined rank id, but the argument accepts any word; the raw
            // string goes to add, and the command returns 1 unless add throws.
            rank.then(class_2170.method_9247("add").requires(FabricRuntime12111::admin)
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                            .then(class_2170.method_9244("rank", StringArgumentType.word())
                                    .suggests((context, builder) -> {
                                        for (RankDefinition definition : LumiLib.ranks().definitions()) {
                                            builder.suggest(definition.id());
                                        }
                                        return builder.buildFuture();
                                    })
                                    .executes(ctx -> {
                                        class_3222 p = class_2186.method_9315(ctx, "player");
                                        LumiLib.ranks().add(p.method_5667(), StringArgumentType.getString(ctx, "rank"));
                                        return 1;
                                    }))));
            // Unlike add, the result follows remove's boolean: 1 when it returns true, 0
            // otherwise.
            rank.then(class_2170.method_9247("remove").requires(FabricRuntime12111::admin)
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                            .then(class_2170.method_9244("rank", StringArgumentType.word())
                                    .suggests((context, builder) -> {
                                        for (RankDefinition definition : LumiLib.ranks().definitions()) {
                                            builder.suggest(definition.id());
                                        }
                                        return builder.buildFuture();
                                    })
                                    .executes(ctx -> LumiLib.ranks()
                                            .remove(class_2186.method_9315(ctx, "player").method_5667(),
                                                    StringArgumentType.getString(ctx, "rank")) ? 1 : 0))));
            // Uses replace instead of add; how replace treats the player's other ranks is decided
            // in LumiLib.
            rank.then(class_2170.method_9247("set").requires(FabricRuntime12111::admin)
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                            .then(class_2170.method_9244("rank", StringArgumentType.word())
                                    .suggests((context, builder) -> {
                                        for (RankDefinition definition : LumiLib.ranks().definitions()) {
                                            builder.suggest(definition.id());
                                        }
                                        return builder.buildFuture();
                                    })
                                    .executes(ctx -> {
                                        LumiLib.ranks().replace(class_2186.method_9315(ctx, "player").method_5667(),
                                                StringArgumentType.getString(ctx, "rank"));
                                        return 1;
                                    }))));
            rank.then(class_2170.method_9247("clear").requires(FabricRuntime12111::admin)
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(ctx -> {
                                LumiLib.ranks().clear(class_2186.method_9315(ctx, "player").method_5667());
                                return 1;
                            })));
            // list and info have no admin requirement, so any command source can run them.
            rank.then(class_2170.method_9247("list")
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(ctx -> {
                                // A player that does not resolve goes to the dispatcher, which
                                // reports it.
                                try {
                                    // Other runtime failures from LumiLib are caught here and give
                                    // a result of 0 with no message.
                                    String ranks = LumiLib.ranks().data(class_2186.method_9315(ctx, "player").method_5667())
                                            .ranks().toString();
                                    ctx.getSource().method_9226(() -> class_2561.method_43470(ranks), false);
                                    return 1;
                                } catch (RuntimeException ex) {
                                    return 0;
                                }
                            })));
            rank.then(class_2170.method_9247("info")
                    .then(class_2170.method_9244("rank", StringArgumentType.word())
                            .suggests((context, builder) -> {
                                for (RankDefinition definition : LumiLib.ranks().definitions()) {
                                    builder.suggest(definition.id());
                                }
                                return builder.buildFuture();
                            })
                            .executes(ctx -> {
                                // An unknown rank id makes get return null, which String.valueOf
                                // prints as "null".
                                ctx.getSource().method_9226(() -> class_2561.method_43470(
                                        String.valueOf(LumiLib.ranks().get(StringArgumentType.getString(ctx, "rank")))), false);
                                return 1;
                            })));
            rank.then(class_2170.method_9247("config").requires(FabricRuntime12111::admin)
                    .executes(ctx -> {
                        // Force the config file to be read again on the next store access
                        MinecraftServer loaded = configServer;
                        configServer = null;
                        // Called only for its side effect of rereading the config. The returned
                        // store is discarded. A failed read is reported and leaves the config in
                        // use as it was.
                        try {
                            store(ctx.getSource().method_9211());
                        } catch (IOException exception) {
                            // Restoring configServer stops later joins and disconnects from
                            // rereading the broken file, which would otherwise throw on every
                            // store() call and block loading and saving ranks.
                            configServer = loaded;
                            ctx.getSource().method_9213(class_2561.method_43470("LumiLib configuration could not be reloaded: " + exception.getMessage()));
                            return 0;
                        }
                        ctx.getSource().method_45068(class_2561.method_43470("LumiLib configuration reloaded."));
                        return 1;
                    }));
            // All subcommands hang under /enderchestlock giverank.
            dispatcher.register(class_2170.method_9247("enderchestlock").then(rank));
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, activeServer) -> {
            // Recorded here because the change notifier has no other way to reach the server.
            server = activeServer;
            load(activeServer, handler.method_32311());
            // Syncs after load, so the client receives the stored ranks rather than the in-memory
            // ones from before the join.
            FabricNetwork12111.sync(handler.method_32311());
        });
        // The sync is sent to the new player object, so the client is sent its ranks again each
        // time this event fires.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> FabricNetwork12111.sync(newPlayer));
        // Uses the event's server argument, not the static field, to locate the save directory.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> save(server, handler.method_32311()));
    }

    /**
     * The config is read at most once per server until configServer is cleared. The server is set
     * only after reading, so a failing read throws and is retried on the next call. On IOException
     * or IllegalArgumentException, LumiLib.reload is not called.
     */
    private static FileRankDataStore store(MinecraftServer server) throws IOException {
        // An identity check: a different server object, or null after the config subcommand,
        // triggers a read.
        if (configServer != server) {
            try {
                LumiLib.reload(TomlConfigLoader.loadOrCreate(server.method_27050(class_5218.field_24188)
                        .resolve("config/lumilib.toml")));
            } catch (IllegalArgumentException exception) {
                // Wrapped so that callers handle one exception type; configServer stays unchanged,
                // so the read is retried on the next call.
                throw new IOException("config/lumilib.toml: " + exception.getMessage(), exception);
            }
            configServer = server;
        }
        // A new store on each call, rooted at data/lumilib/ranks under the path from
        // method_27050(class_5218.field_24188).
        return new FileRankDataStore(server.method_27050(class_5218.field_24188)
                .resolve("data/lumilib/ranks"));
    }

    /**
     * Replaces the player's in-memory ranks with the stored ones, dropping ids that have no
     * definition. If the read throws IOException, the in-memory ranks are left unchanged and are
     * not saved over the file.
     */
    private static void load(MinecraftServer server, class_3222 player) {
        try {
            // Loading runs before clear, so if it throws, the catch is reached with memory
            // untouched.
            PlayerRankData data = store(server).load(player.method_5667());
            LumiLib.ranks().data(player.method_5667()).clear();
            for (String rank : data.ranks()) {
                if (LumiLib.ranks().get(rank) != null) {
                    LumiLib.ranks().data(player.method_5667()).add(rank);
                }
            }
            // A successful read removes the mark, so the next disconnect saves again.
            unread.remove(player.method_5667());
        } catch (IOException exception) {
            // The mark stays until a later join reads the file successfully; save checks it.
            unread.add(player.method_5667());
            server.method_43496(class_2561.method_43470("LumiLib rank data could not be loaded."));
        }
    }

    private static void save(MinecraftServer server, class_3222 player) {
        // Skips saving so that empty or partial in-memory ranks do not replace a file whose read
        // failed.
        if (unread.contains(player.method_5667())) {
            return;
        }
        try {
            store(server).save(LumiLib.ranks().data(player.method_5667()));
        } catch (IOException exception) {
            server.method_43496(class_2561.method_43470("LumiLib rank data could not be saved."));
        }
    }

    private static boolean admin(class_2168 source) {
        // Sources whose method_75037() is not a class_12086 are never admins; otherwise
        // method_75028 with class_12094.field_63198 decides.
        return source.method_75037() instanceof class_12086
                && ((class_12086) source.method_75037()).method_75009().method_75028(class_12094.field_63198);
    }
}
