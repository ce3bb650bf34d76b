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

import java.io.IOException;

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

/**
 * Handles the server lifecycle. It registers the channel and the listeners, loads rank data on
 * login, and saves it on logout and at shutdown.
 */
public final class ForgeRuntime1192 {
    /**
     * This flag is shared by all players. It is set once the config has been loaded and is cleared
     * only by the config command.
     */
    private static boolean configLoaded;

    private ForgeRuntime1192() {}

    public static void register() {
        // The channel is registered before the listeners, so sync on login has a registered
        // message type.
        ForgeNetwork1192.register();
        MinecraftForge.EVENT_BUS.register(new ForgeRuntime1192());
        MinecraftForge.EVENT_BUS.register(new ForgeAutomationHooks1192());
    }

    @SubscribeEvent
    public void legacyCommands(RegisterCommandsEvent event) {
        // When legacy commands are disabled, the whole command tree is skipped.
        if (!LumiLibCommands.legacyEnabled()) {
            return;
        }

        // Every subcommand hangs off "giverank", which is itself registered under
        // "enderchestlock".
        LiteralArgumentBuilder<CommandSourceStack> rank = Commands.m_82127_("giverank");

        // add, remove, set, clear and config carry the requires check with 2. list and info have
        // no such check.
        rank.then(Commands.m_82127_("add")
            .requires(s -> s.m_6761_(2))
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .then(Commands.m_82129_("rank", StringArgumentType.word())
                    .suggests((context, builder) -> {
                        // Suggestions read the current definitions on each request, so they follow
                        // config reloads.
                        for (RankDefinition definition : LumiLib.ranks().definitions()) {
                            builder.suggest(definition.id());
                        }
                        return builder.buildFuture();
                    })
                    .executes(c -> {
                        ServerPlayer p = EntityArgument.m_91474_(c, "player");
                        LumiLib.ranks().add(p.m_20148_(), StringArgumentType.getString(c, "rank"));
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
                    // String.valueOf prints "null" for an unknown rank id instead of failing.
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
                // The flag is cleared first; otherwise loadConfig would return at once and nothing
                // would reload.
                configLoaded = false;
                loadConfig(c.getSource().m_81377_());
                c.getSource().m_81354_(Component.m_237113_("LumiLib configuration reloaded."), true);
                return 1;
            }));

        // The resulting syntax is enderchestlock giverank followed by a subcommand.
        event.getDispatcher()
            .register(Commands.m_82127_("enderchestlock").then(rank));
    }

    @SubscribeEvent
    public void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            // Loading comes before sync, so the client receives the ranks read from disk.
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
        // Saves every player still online when the server stops.
        for (ServerPlayer p : event.getServer().m_6846_().m_11314_()) {
            save(p);
        }
    }

    /**
     * Creates a new store on each call. The config is loaded first, but only once until it is
     * reset. The path is data/lumilib/ranks, resolved against LevelResource.f_78182_.
     */
    private static FileRankDataStore store(ServerPlayer p) {
        loadConfig(p.m_20194_());
        return new FileRankDataStore(p.m_20194_().m_129843_(LevelResource.f_78182_).resolve("data/lumilib/ranks"));
    }

    private static void load(ServerPlayer p) {
        try {
            PlayerRankData d = store(p).load(p.m_20148_());
            // In-memory ranks are cleared before copying, so the result holds only what was read
            // from disk.
            LumiLib.ranks().data(p.m_20148_()).clear();
            for (String id : d.ranks()) {
                // Ids missing from the current definitions are dropped, so ranks removed from the
                // config disappear at the next login.
                if (LumiLib.ranks().get(id) != null) {
                    LumiLib.ranks().data(p.m_20148_()).add(id);
                }
            }
        } catch (IOException e) {
            // On a failed read, the in-memory ranks stay as they were, because clearing happens
            // only after a successful load.
            p.m_213846_(Component.m_237113_("LumiLib rank data could not be loaded."));
        }
    }

    private static void save(ServerPlayer p) {
        try {
            // Saves the in-memory data as it is, without checking ids against the definitions.
            store(p).save(LumiLib.ranks().data(p.m_20148_()));
        } catch (IOException e) {
            p.m_213846_(Component.m_237113_("LumiLib rank data could not be saved."));
        }
    }

    private static int list(CommandContext<CommandSourceStack> c) {
        try {
            ServerPlayer p = EntityArgument.m_91474_(c, "player");
            c.getSource()
                .m_81354_(
                    Component.m_237113_(LumiLib.ranks().data(p.m_20148_()).ranks().toString()),
                    false);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    private static void loadConfig(MinecraftServer s) {
        // Later calls do nothing until the config command clears the flag.
        if (configLoaded) {
            return;
        }
        // The flag is set before reading, so a failed read or parse is not retried until the
        // config command runs.
        configLoaded = true;
        try {
            LumiLib.reload(TomlConfigLoader.loadOrCreate(s.m_129843_(LevelResource.f_78182_)
                .resolve("config/lumilib.toml")));
        } catch (IOException | IllegalArgumentException e) {
        }
    }
}
