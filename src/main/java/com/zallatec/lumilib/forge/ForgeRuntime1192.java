/*
 * Wires up the server side of ranks: it registers the network channel and event handlers, adds the
 * legacy giverank commands, and keeps each player's ranks in a per-world file. On login, ranks are
 * loaded from the file and then synced to the client; on logout and server stop, they are saved.
 * Every file access goes through store, which first makes sure loadConfig has run for the current
 * server, so rank definitions exist before stored ids are checked against them. All of this shares
 * two static fields: configServer and unread.
 */
package com.zallatec.lumilib.forge;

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
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ForgeRuntime1192 {
    private static final Logger LOGGER = LogManager.getLogger("LumiLib");
    /**
     * This is shared by all players: the server whose config has been loaded, set once a load
     * succeeded. Another server (a new world in the same process) loads its own; the config command
     * clears it.
     */
    private static MinecraftServer configServer;
    /** Players whose rank file could not be read: the file is not written over while they play. */
    private static final Set<UUID> unread = new HashSet<>();

    private ForgeRuntime1192() {}

    /**
     * The network message is registered before the event handlers that may call
     * ForgeNetwork1192.sync at login.
     */
    public static void register() {
        ForgeNetwork1192.register();
        MinecraftForge.EVENT_BUS.register(new ForgeRuntime1192());
        MinecraftForge.EVENT_BUS.register(new ForgeAutomationHooks1192());
    }

    @SubscribeEvent
    public void legacyCommands(RegisterCommandsEvent event) {
        if (!LumiLibCommands.legacyEnabled()) {
            return;
        }

        LiteralArgumentBuilder<CommandSourceStack> rank = Commands.m_82127_("giverank");

        rank.then(Commands.m_82127_("add")
            .requires(s -> s.m_6761_(2))
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .then(Commands.m_82129_("rank", StringArgumentType.word())
                    .suggests((context, builder) -> {
                        // Suggestions read the definitions on every request, so a config reload
                        // changes them at once. They do not restrict input, so any word reaches
                        // add.
                        for (RankDefinition definition : LumiLib.ranks().definitions()) {
                            builder.suggest(definition.id());
                        }
                        return builder.buildFuture();
                    })
                    .executes(c -> {
                        ServerPlayer p = EntityArgument.m_91474_(c, "player");
                        LumiLib.ranks().add(p.m_20148_(), StringArgumentType.getString(c, "rank"));
                        // Always reports 1, whatever add did with the id.
                        return 1;
                    }))));

        rank.then(Commands.m_82127_("remove")
            .requires(s -> s.m_6761_(2))
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .then(Commands.m_82129_("rank", StringArgumentType.word())
                    .suggests((context, builder) -> {
                        for (RankDefinition definition : LumiLib.ranks().definitions()) {
                            builder.suggest(definition.id());
                        }
                        return builder.buildFuture();
                    })
                    .executes(c -> LumiLib.ranks()
                        .remove(
                            EntityArgument.m_91474_(c, "player").m_20148_(),
                            StringArgumentType.getString(c, "rank")) ? 1 : 0))));

        rank.then(Commands.m_82127_("set")
            .requires(s -> s.m_6761_(2))
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .then(Commands.m_82129_("rank", StringArgumentType.word())
                    .suggests((context, builder) -> {
                        for (RankDefinition definition : LumiLib.ranks().definitions()) {
                            builder.suggest(definition.id());
                        }
                        return builder.buildFuture();
                    })
                    .executes(c -> {
                        LumiLib.ranks()
                            .replace(
                                EntityArgument.m_91474_(c, "player").m_20148_(),
                                StringArgumentType.getString(c, "rank"));
                        return 1;
                    }))));

        rank.then(Commands.m_82127_("clear")
            .requires(s -> s.m_6761_(2))
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(c -> {
                    LumiLib.ranks().clear(EntityArgument.m_91474_(c, "player").m_20148_());
                    return 1;
                })));

        // Handled by the list method below, which turns runtime failures into 0.
        rank.then(Commands.m_82127_("list")
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(ForgeRuntime1192::list)));

        rank.then(Commands.m_82127_("info")
            .then(Commands.m_82129_("rank", StringArgumentType.word())
                .suggests((context, builder) -> {
                    for (RankDefinition definition : LumiLib.ranks().definitions()) {
                        builder.suggest(definition.id());
                    }
                    return builder.buildFuture();
                })
                .executes(c -> {
                    // String.valueOf prints the definition, or the text null when get returns null
                    // for that id.
                    c.getSource()
                        .m_81354_(
                            Component.m_237113_(String.valueOf(LumiLib.ranks()
                                .get(StringArgumentType.getString(c, "rank")))),
                            false);
                    return 1;
                })));

        rank.then(Commands.m_82127_("config")
            .requires(s -> s.m_6761_(2))
            .executes(c -> {
                // The server is cleared first; otherwise loadConfig would return at once and nothing
                // would reload. A failed load is reported and leaves the config in use as it was.
                MinecraftServer loaded = configServer;
                configServer = null;
                try {
                    loadConfig(c.getSource().m_81377_());
                } catch (IOException e) {
                    configServer = loaded;
                    c.getSource().m_81352_(Component.m_237113_("LumiLib configuration could not be reloaded: " + e.getMessage()));
                    return 0;
                }
                c.getSource().m_81354_(Component.m_237113_("LumiLib configuration reloaded."), true);
                return 1;
            }));

        // Registration happens once at the end, so the whole giverank tree sits under the
        // enderchestlock root.
        event.getDispatcher()
            .register(Commands.m_82127_("enderchestlock").then(rank));
    }

    @SubscribeEvent
    public void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            // Because loading comes before syncing, the client receives the ranks just read from
            // the file, or the earlier in-memory ranks if the read failed.
            load(p);
            ForgeNetwork1192.sync(p);
        }
    }

    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            save(p);
        }
    }

    @SubscribeEvent
    public void stopping(ServerStoppingEvent event) {
        // Every online player is saved at shutdown; players in unread are still skipped by save.
        for (ServerPlayer p : event.getServer().m_6846_().m_11314_()) {
            save(p);
        }
    }

    /**
     * Creates a new store on each call. The config is loaded first, but only once per server until
     * it is reset; a failed load throws. The path is data/lumilib/ranks, resolved against LevelResource.f_78182_.
     */
    private static FileRankDataStore store(ServerPlayer p) throws IOException {
        loadConfig(p.m_20194_());
        return new FileRankDataStore(p.m_20194_().m_129843_(LevelResource.f_78182_).resolve("data/lumilib/ranks"));
    }

    private static void load(ServerPlayer p) {
        try {
            // The file is read before the in-memory ranks are cleared. Only ids that still have a
            // definition are then copied in, so an id no longer in the config is dropped here and
            // is absent from the next save.
            PlayerRankData d = store(p).load(p.m_20148_());
            LumiLib.ranks().data(p.m_20148_()).clear();
            for (String id : d.ranks()) {
                if (LumiLib.ranks().get(id) != null) {
                    LumiLib.ranks().data(p.m_20148_()).add(id);
                }
            }
            // A successful load lifts the block on saving that an earlier failed read put in
            // place.
            unread.remove(p.m_20148_());
        } catch (IOException e) {
            // On a failed read, the in-memory ranks stay as they were, because clearing happens
            // only after a successful load, and they are not saved over the file.
            unread.add(p.m_20148_());
            LOGGER.warn("LumiLib could not load rank data for {}", p.m_20148_(), e);
            p.m_213846_(Component.m_237113_("LumiLib rank data could not be loaded."));
        }
    }

    private static void save(ServerPlayer p) {
        if (unread.contains(p.m_20148_())) {
            return;
        }
        try {
            store(p).save(LumiLib.ranks().data(p.m_20148_()));
        } catch (IOException e) {
            // A failed save is logged and reported to the player. The in-memory ranks stay as they
            // are, so the next save writes them again.
            LOGGER.warn("LumiLib could not save rank data for {}", p.m_20148_(), e);
            p.m_213846_(Component.m_237113_("LumiLib rank data could not be saved."));
        }
    }

    private static int list(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        try {
            ServerPlayer p = EntityArgument.m_91474_(c, "player");
            c.getSource()
                .m_81354_(
                    Component.m_237113_(LumiLib.ranks().data(p.m_20148_()).ranks().toString()),
                    false);
            return 1;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void loadConfig(MinecraftServer s) throws IOException {
        // Later calls for the same server do nothing until the config command clears it.
        if (configServer == s) {
            return;
        }
        // The server is set only after reading, so a failed read or parse throws and is retried
        // on the next call.
        try {
            // The config file is config/lumilib.toml, under the same root as the rank files, and
            // LumiLib.reload receives whatever loadOrCreate returns.
            LumiLib.reload(TomlConfigLoader.loadOrCreate(s.m_129843_(LevelResource.f_78182_)
                .resolve("config/lumilib.toml")));
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from loading or reloading is rethrown as an IOException
            // with the file name in front, so callers handle a single exception type. For example,
            // a message bad value becomes config/lumilib.toml: bad value.
            throw new IOException("config/lumilib.toml: " + e.getMessage(), e);
        }
        configServer = s;
    }
}
