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
import net.minecraft.network.chat.TextComponent;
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

/** Forge 1.18.2 command and persistence bridge. */
public final class ForgeRuntime1182 {
    private static final Logger LOGGER = LogManager.getLogger("LumiLib");
    /**
     * The server whose TOML config has been read, set once a read succeeded. loadConfig does
     * nothing for this server; another one (a new world in the same process) reads its own, and the
     * config subcommand clears it.
     */
    private static MinecraftServer configServer;
    /** Players whose rank file could not be read: the file is not written over while they play. */
    private static final Set<UUID> unread = new HashSet<>();

    private ForgeRuntime1182() {}

    /**
     * The network channel is registered before the handlers that send on it.
     */
    public static void register() {
        ForgeNetwork1182.register();
        MinecraftForge.EVENT_BUS.register(new ForgeRuntime1182());
        MinecraftForge.EVENT_BUS.register(new ForgeAutomationHooks1182());
    }

    @SubscribeEvent
    public void legacyCommands(RegisterCommandsEvent event) {
        if (!LumiLibCommands.legacyEnabled()) return;
        LiteralArgumentBuilder<CommandSourceStack> rank = Commands.m_82127_("giverank");
        // add, remove, set, clear and config require m_6761_(2) on the source. list and info have
        // no requirement.
        rank.then(Commands.m_82127_("add").requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("rank", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id());
                                    return builder.buildFuture();
                                })
                                .executes(context -> { LumiLib.ranks().add(EntityArgument.m_91474_(context, "player").m_142081_(), StringArgumentType.getString(context, "rank")); return 1; }))));
        rank.then(Commands.m_82127_("remove").requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("rank", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id());
                                    return builder.buildFuture();
                                })
                                .executes(context -> LumiLib.ranks().remove(EntityArgument.m_91474_(context, "player").m_142081_(), StringArgumentType.getString(context, "rank")) ? 1 : 0))));
        rank.then(Commands.m_82127_("set").requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("rank", StringArgumentType.word())
                                .suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); })
                                .executes(context -> { LumiLib.ranks().replace(EntityArgument.m_91474_(context, "player").m_142081_(), StringArgumentType.getString(context, "rank")); return 1; }))));
        rank.then(Commands.m_82127_("clear").requires(source -> source.m_6761_(2)).then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(context -> { LumiLib.ranks().clear(EntityArgument.m_91474_(context, "player").m_142081_()); return 1; })));
        rank.then(Commands.m_82127_("list").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(ForgeRuntime1182::list)));
        rank.then(Commands.m_82127_("info").then(Commands.m_82129_("rank", StringArgumentType.word())
                .suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); })
                .executes(context -> { context.getSource().m_81354_(new TextComponent(String.valueOf(LumiLib.ranks().get(StringArgumentType.getString(context, "rank")))), false); return 1; })));
        rank.then(Commands.m_82127_("config").requires(source -> source.m_6761_(2)).executes(context -> {
            // Clearing the server first makes loadConfig read the file again. A failed read is
            // reported and leaves the config in use as it was.
            MinecraftServer loaded = configServer;
            configServer = null;
            try { loadConfig(context.getSource().m_81377_()); } catch (IOException exception) {
                configServer = loaded;
                context.getSource().m_81352_(new TextComponent("LumiLib configuration could not be reloaded: " + exception.getMessage()));
                return 0;
            }
            context.getSource().m_81354_(new TextComponent("LumiLib configuration reloaded."), true);
            return 1;
        }));
        event.getDispatcher().register(Commands.m_82127_("enderchestlock").then(rank));
    }

    @SubscribeEvent
    public void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Ranks are loaded before the sync so the client gets the stored ranks.
            load(player);
            ForgeNetwork1182.sync(player);
        }
    }

    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Ranks are saved on logout, and again for every online player when the server stops.
        if (event.getEntity() instanceof ServerPlayer player) save(player);
    }

    @SubscribeEvent
    public void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) ForgeNetwork1182.sync(player);
    }

    @SubscribeEvent
    public void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) ForgeNetwork1182.sync(player);
    }

    @SubscribeEvent
    public void stopping(ServerStoppingEvent event) {
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) save(player);
    }

    /**
     * Every store access first makes sure the config is loaded, and throws if it cannot be. Rank
     * files live under data/lumilib/ranks below the path m_129843_ returns for f_78182_.
     */
    private static FileRankDataStore store(ServerPlayer player) throws IOException {
        loadConfig(player.m_20194_());
        return new FileRankDataStore(player.m_20194_().m_129843_(LevelResource.f_78182_).resolve("data/lumilib/ranks"));
    }

    private static void load(ServerPlayer player) {
        try {
            PlayerRankData data = store(player).load(player.m_142081_());
            // In-memory ranks are replaced only after a successful read, and stored ids with no
            // current definition are dropped. If the read throws, the old ranks stay, and they are
            // not saved over the file until a later read succeeds.
            LumiLib.ranks().data(player.m_142081_()).clear();
            for (String id : data.ranks()) if (LumiLib.ranks().get(id) != null) LumiLib.ranks().data(player.m_142081_()).add(id);
            unread.remove(player.m_142081_());
        } catch (IOException exception) {
            unread.add(player.m_142081_());
            LOGGER.warn("LumiLib could not load rank data for {}", player.m_142081_(), exception);
        }
    }

    private static void save(ServerPlayer player) {
        // A failed save is logged, and the in-memory ranks stay as they are.
        if (unread.contains(player.m_142081_())) return;
        try { store(player).save(LumiLib.ranks().data(player.m_142081_())); } catch (IOException exception) { LOGGER.warn("LumiLib could not save rank data for {}", player.m_142081_(), exception); }
    }

    private static int list(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            context.getSource().m_81354_(new TextComponent(LumiLib.ranks().data(player.m_142081_()).ranks().toString()), false);
            return 1;
        } catch (RuntimeException ignored) { return 0; }
    }

    private static void loadConfig(MinecraftServer server) throws IOException {
        // The server is set only after the read, so a file that throws is read again on the next
        // call.
        if (configServer == server) return;
        try { LumiLib.reload(TomlConfigLoader.loadOrCreate(server.m_129843_(LevelResource.f_78182_).resolve("config/lumilib.toml"))); }
        catch (IllegalArgumentException exception) { throw new IOException("config/lumilib.toml: " + exception.getMessage(), exception); }
        configServer = server;
    }
}
