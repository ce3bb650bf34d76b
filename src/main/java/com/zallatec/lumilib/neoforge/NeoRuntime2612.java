package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.command.LumiLibCommands;
import com.zallatec.lumilib.config.TomlConfigLoader;
import com.zallatec.lumilib.persistence.FileRankDataStore;
import com.mojang.brigadier.arguments.StringArgumentType;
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
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** NeoForge runtime binding. */
public final class NeoRuntime2612 {
    private static final Logger LOGGER = LogManager.getLogger("LumiLib");
    /**
     * Set on the first player login. Until then the change notifier has no server and sends
     * nothing.
     */
    private static MinecraftServer server;
    /**
     * The server whose config is loaded, kept once a load succeeded, so each server (each world in
     * the same process) loads its own once; reloadConfig clears it to force a fresh read.
     */
    private static MinecraftServer configServer;
    /** Players whose rank file could not be read: the file is not written over while they play. */
    private static final Set<UUID> unread = new HashSet<>();

    private NeoRuntime2612() {}

    /** Installs the rank synchronization hook and the NeoForge lifecycle listeners. */
    public static void register() {
        // Rank changes reach a client only while that player is online; offline players are
        // skipped.
        LumiLib.ranks().setChangeNotifier(uuid -> {
            if (server != null) { var p = server.getPlayerList().getPlayer(uuid); if (p != null) NeoNetwork2612.sync(p); }
        });
        NeoForge.EVENT_BUS.register(new NeoRuntime2612());
    }

    @SubscribeEvent public void legacyCommands(RegisterCommandsEvent event) {
        // Builds the legacy command tree when legacy commands are enabled.
        if (!LumiLibCommands.legacyEnabled()) return;
        // Every subcommand except list and info requires admin. The rank argument suggests defined
        // ids but accepts any single word.
        event.getDispatcher().register(Commands.literal("enderchestlock")
            .then(Commands.literal("giverank").then(Commands.literal("add").requires(NeoRuntime2612::admin)
                .then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word())
                    .suggests((context, builder) -> { for (var definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); })
                    .executes(c -> { LumiLib.ranks().add(EntityArgument.getPlayer(c, "player").getUUID(), StringArgumentType.getString(c, "rank")); return 1; }))))
                .then(Commands.literal("remove").requires(NeoRuntime2612::admin).then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (var definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); })
                        .executes(c -> LumiLib.ranks().remove(EntityArgument.getPlayer(c, "player").getUUID(), StringArgumentType.getString(c, "rank")) ? 1 : 0))))
                .then(Commands.literal("set").requires(NeoRuntime2612::admin).then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("rank", StringArgumentType.word()).suggests((context, builder) -> { for (var definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); })
                        .executes(c -> { LumiLib.ranks().replace(EntityArgument.getPlayer(c, "player").getUUID(), StringArgumentType.getString(c, "rank")); return 1; }))))
                .then(Commands.literal("clear").requires(NeoRuntime2612::admin).then(Commands.argument("player", EntityArgument.player())
                    .executes(c -> { LumiLib.ranks().clear(EntityArgument.getPlayer(c, "player").getUUID()); return 1; })))
                .then(Commands.literal("list").then(Commands.argument("player", EntityArgument.player()).executes(NeoRuntime2612::list)))
                .then(Commands.literal("info").then(Commands.argument("rank", StringArgumentType.word())
                    .suggests((context, builder) -> { for (var definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); })
                    .executes(c -> { c.getSource().sendSystemMessage(Component.literal(String.valueOf(LumiLib.ranks().get(StringArgumentType.getString(c, "rank"))))); return 1; })))
                .then(Commands.literal("config").requires(NeoRuntime2612::admin).executes(c -> { try { reloadConfig(c.getSource().getServer()); } catch (IOException e) { c.getSource().sendFailure(Component.literal("LumiLib configuration could not be reloaded: " + e.getMessage())); return 0; } c.getSource().sendSystemMessage(Component.literal("LumiLib configuration reloaded.")); return 1; }))));
    }

    @SubscribeEvent public void login(PlayerEvent.PlayerLoggedInEvent event) {
        // The server is captured before loading so the notifier can sync. Ranks are loaded before
        // the explicit sync, so the client receives the stored ranks.
        if (event.getEntity() instanceof ServerPlayer p) { server = p.level().getServer(); load(p); NeoNetwork2612.sync(p); }
    }

    @SubscribeEvent public void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) save(p);
    }

    private static int list(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // The player argument not resolving goes to the dispatcher, which reports it.
        try {
            ServerPlayer player = EntityArgument.getPlayer(c, "player");
            c.getSource().sendSystemMessage(Component.literal(LumiLib.ranks().data(player.getUUID()).ranks().toString()));
            return 1;
        } catch (RuntimeException exception) { return 0; }
    }

    private static boolean admin(CommandSourceStack source) {
        // Only level-based permission sets at gamemaster level or above qualify; any other
        // permission set type is refused.
        return source.permissions() instanceof LevelBasedPermissionSet level
            && level.level().isEqualOrHigherThan(PermissionLevel.GAMEMASTERS);
    }

    /**
     * Loads the config first, so the first store access after startup reads lumilib.toml before
     * any rank file.
     */
    private static FileRankDataStore store(ServerPlayer p) throws IOException { loadConfig(p.level().getServer()); return new FileRankDataStore(p.level().getServer().getWorldPath(LevelResource.ROOT).resolve("data/lumilib/ranks")); }

    private static void loadConfig(MinecraftServer s) throws IOException {
        // The server is kept only after the load, so a failed read throws and is retried on the
        // next call. On an I/O or argument error LumiLib.reload is skipped and the previous settings
        // remain.
        if (configServer == s) return;
        try { LumiLib.reload(TomlConfigLoader.loadOrCreate(s.getWorldPath(LevelResource.ROOT).resolve("config/lumilib.toml"))); }
        catch (IllegalArgumentException e) { throw new IOException("config/lumilib.toml: " + e.getMessage(), e); }
        configServer = s;
    }

    /** A failed reload leaves the config in use, and whether it was loaded, as they were. */
    private static void reloadConfig(MinecraftServer s) throws IOException { MinecraftServer loaded = configServer; configServer = null; try { loadConfig(s); } catch (IOException e) { configServer = loaded; throw e; } }

    private static void load(ServerPlayer p) {
        try {
            // Memory is cleared only after the file has loaded, so a failed load leaves the
            // existing ranks in place.
            var d = store(p).load(p.getUUID()); LumiLib.ranks().data(p.getUUID()).clear();
            // Stored ids that no longer have a definition are not restored into memory.
            for (String id : d.ranks()) if (LumiLib.ranks().get(id) != null) LumiLib.ranks().data(p.getUUID()).add(id);
            unread.remove(p.getUUID());
        } catch (IOException e) {
            // They are not saved over the file either; the failure is logged and the player told.
            unread.add(p.getUUID()); LOGGER.warn("LumiLib could not load rank data for {}", p.getUUID(), e);
            p.sendSystemMessage(Component.literal("LumiLib rank data could not be loaded."));
        }
    }

    private static void save(ServerPlayer p) {
        // Writes the in-memory ranks on logout, unless they could not be read. A failure is logged
        // and reported to the player who is leaving.
        if (unread.contains(p.getUUID())) return;
        try { store(p).save(LumiLib.ranks().data(p.getUUID())); }
        catch (IOException e) { LOGGER.warn("LumiLib could not save rank data for {}", p.getUUID(), e); p.sendSystemMessage(Component.literal("LumiLib rank data could not be saved.")); }
    }
}
