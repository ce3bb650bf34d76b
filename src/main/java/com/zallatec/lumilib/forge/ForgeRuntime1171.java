/*
 * Ties LumiLib's rank data and config to a Forge server's lifecycle and registers the legacy
 * enderchestlock giverank commands. On login a player's ranks are read from the world's
 * data/lumilib/ranks store, filtered to the ranks LumiLib knows, and synced to the client. On
 * logout and on server stop they are written back. Every read or write first calls loadConfig,
 * which loads config/lumilib.toml from the world folder once per server. The configServer and
 * unread fields are shared between the commands, the event handlers and these helpers.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.command.LumiLibCommands;
import com.zallatec.lumilib.config.TomlConfigLoader;
import com.zallatec.lumilib.persistence.FileRankDataStore;
import com.zallatec.lumilib.rank.PlayerRankData;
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
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fmlserverevents.FMLServerStoppingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ForgeRuntime1171 {
    private static final Logger LOGGER = LogManager.getLogger("LumiLib");
    /**
     * The server whose world config is loaded, set only once a load succeeded; a new server (another
     * world in the same process) loads its own.
     */
    private static MinecraftServer configServer;
    /** Players whose rank file could not be read: the file is not written over while they play. */
    private static final Set<UUID> unread = new HashSet<>();

    private ForgeRuntime1171() {
    }

    public static void register() {
        // An instance is registered because the handlers below are instance methods.
        MinecraftForge.EVENT_BUS.register(new ForgeRuntime1171());
    }

    @SubscribeEvent
    public void legacyCommands(RegisterCommandsEvent event) {
        if (!LumiLibCommands.legacyEnabled()) {
            return;
        }
        // Every subcommand hangs off this node, which is registered at the end under the
        // enderchestlock root; add, for example, is reached as enderchestlock giverank add
        // <player> <rank>.
        LiteralArgumentBuilder<CommandSourceStack> rank = Commands.m_82127_("giverank");
        // The changing subcommands require m_6761_(2) on the source, while list and info have no
        // such requirement.
        rank.then(Commands.m_82127_("add").requires(source -> source.m_6761_(2)).then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("rank", StringArgumentType.word()).executes(c -> {
            LumiLib.ranks().add(EntityArgument.m_91474_(c, "player").m_142081_(), StringArgumentType.getString(c, "rank"));
            return 1;
        }))));
        // Returns 0 when LumiLib.ranks().remove reports false, so the command result shows whether
        // anything was removed.
        rank.then(Commands.m_82127_("remove").requires(source -> source.m_6761_(2)).then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("rank", StringArgumentType.word()).executes(c -> LumiLib.ranks().remove(EntityArgument.m_91474_(c, "player").m_142081_(), StringArgumentType.getString(c, "rank")) ? 1 : 0))));
        rank.then(Commands.m_82127_("set").requires(source -> source.m_6761_(2)).then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("rank", StringArgumentType.word()).executes(c -> {
            LumiLib.ranks().replace(EntityArgument.m_91474_(c, "player").m_142081_(), StringArgumentType.getString(c, "rank"));
            return 1;
        }))));
        rank.then(Commands.m_82127_("clear").requires(source -> source.m_6761_(2)).then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(c -> {
            LumiLib.ranks().clear(EntityArgument.m_91474_(c, "player").m_142081_());
            return 1;
        })));
        rank.then(Commands.m_82127_("list").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(ForgeRuntime1171::list)));
        rank.then(Commands.m_82127_("info").then(Commands.m_82129_("rank", StringArgumentType.word()).executes(c -> {
            // String.valueOf prints null for an unknown rank instead of failing.
            c.getSource().m_81354_(new TextComponent(String.valueOf(LumiLib.ranks().get(StringArgumentType.getString(c, "rank")))), false);
            return 1;
        })));
        rank.then(Commands.m_82127_("config").requires(source -> source.m_6761_(2)).executes(c -> {
            // Cleared first, because loadConfig returns early once this server's config is loaded;
            // a failed reload is reported and leaves the config in use as it was.
            MinecraftServer loaded = configServer;
            configServer = null;
            try {
                loadConfig(c.getSource().m_81377_());
            } catch (IOException exception) {
                configServer = loaded;
                c.getSource().m_81352_(new TextComponent("LumiLib configuration could not be reloaded: " + exception.getMessage()));
                return 0;
            }
            c.getSource().m_81354_(new TextComponent("LumiLib configuration reloaded."), true);
            return 1;
        }));
        event.getDispatcher().register(Commands.m_82127_("enderchestlock").then(rank));
    }

    @SubscribeEvent
    public void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Loading runs before sync, so the client gets the ranks just read; after a failed
            // load, sync still sends whatever LumiLib.ranks() holds for the player.
            load(player);
            ForgeNetwork1171.sync(player);
        }
    }

    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) save(player);
    }

    @SubscribeEvent
    public void stopping(FMLServerStoppingEvent event) {
        // Each player still listed by the server is saved here, as well as on their own logout.
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) save(player);
    }

    private static FileRankDataStore store(ServerPlayer player) throws IOException {
        // Makes sure the config is loaded before any rank data is read or written; throws if it
        // cannot be.
        loadConfig(player.m_20194_());
        // Rank files live under the world folder, so each world keeps its own.
        return new FileRankDataStore(player.m_20194_().m_129843_(LevelResource.f_78182_).resolve("data/lumilib/ranks"));
    }

    private static void load(ServerPlayer player) {
        try {
            PlayerRankData data = store(player).load(player.m_142081_());
            // The in-memory ranks are cleared only after the file read succeeded, so a failed read
            // keeps what was already held.
            LumiLib.ranks().data(player.m_142081_()).clear();
            for (String id : data.ranks()) {
                // Rank ids that LumiLib.ranks().get does not know are dropped, so ranks missing
                // from the config are left out of the file after the next save.
                if (LumiLib.ranks().get(id) != null) LumiLib.ranks().data(player.m_142081_()).add(id);
            }
            // A successful read clears an earlier failure, so saves resume for this player.
            unread.remove(player.m_142081_());
        } catch (IOException exception) {
            // A failed read marks the player so that save skips them; the exception is logged
            // rather than rethrown, and login carries on.
            unread.add(player.m_142081_());
            LOGGER.warn("LumiLib could not load rank data for {}", player.m_142081_(), exception);
        }
    }

    private static void save(ServerPlayer player) {
        // Ranks that could not be read are not saved over the file that holds them.
        if (unread.contains(player.m_142081_())) return;
        try {
            store(player).save(LumiLib.ranks().data(player.m_142081_()));
        } catch (IOException exception) {
            // Save failures are only logged; the player's data stays in memory.
            LOGGER.warn("LumiLib could not save rank data for {}", player.m_142081_(), exception);
        }
    }

    private static int list(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            context.getSource().m_81354_(new TextComponent(LumiLib.ranks().data(player.m_142081_()).ranks()
                    .toString()), false);
            return 1;
        } catch (RuntimeException exception) {
            return 0;
        }
    }

    private static void loadConfig(MinecraftServer server) throws IOException {
        // The check compares identity: the same server object means its config is already in use.
        // After the config command sets configServer to null, the test fails and the file is read
        // again.
        if (configServer == server) {
            return;
        }
        // Remembered only after a successful load, so a failed one is retried by the next call.
        try {
            LumiLib.reload(TomlConfigLoader.loadOrCreate(server.m_129843_(LevelResource.f_78182_)
                    .resolve("config/lumilib.toml")));
        } catch (IllegalArgumentException exception) {
            // Parse errors arrive as IllegalArgumentException and are rethrown as IOException with
            // the file path in front, so callers handle a single exception type.
            throw new IOException("config/lumilib.toml: " + exception.getMessage(), exception);
        }
        configServer = server;
    }
}
