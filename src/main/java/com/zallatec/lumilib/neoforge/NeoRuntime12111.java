package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.command.LumiLibCommands;
import com.zallatec.lumilib.config.TomlConfigLoader;
import com.zallatec.lumilib.persistence.FileRankDataStore;
import com.zallatec.lumilib.rank.PlayerRankData;
import com.zallatec.lumilib.rank.RankDefinition;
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

public final class NeoRuntime12111 {
    private static final Logger LOGGER = LogManager.getLogger("LumiLib");
    /**
     * Config is loaded lazily on the first store() call with a server, which is kept here once the
     * load succeeded; another server (a new world in the same process) loads its own. The config
     * command reloads it.
     */
    private static MinecraftServer configServer;
    /** Players whose rank file could not be read: the file is not written over while they play. */
    private static final Set<UUID> unread = new HashSet<>();

    public static void register() { NeoForge.EVENT_BUS.register(new NeoRuntime12111()); }

    @SubscribeEvent public void legacyCommands(RegisterCommandsEvent e) {
        if (!LumiLibCommands.legacyEnabled()) return;
        e.getDispatcher().register(Commands.literal("enderchestlock")
            .then(Commands.literal("giverank")
                .then(Commands.literal("add").requires(NeoRuntime12111::admin).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word()).suggests((c,b)->{for(RankDefinition d:LumiLib.ranks().definitions())b.suggest(d.id());return b.buildFuture();}).executes(c->{LumiLib.ranks().add(EntityArgument.getPlayer(c,"player").getUUID(),StringArgumentType.getString(c,"rank"));return 1;}))))
                .then(Commands.literal("remove").requires(NeoRuntime12111::admin).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word()).suggests((c,b)->{for(RankDefinition d:LumiLib.ranks().definitions())b.suggest(d.id());return b.buildFuture();}).executes(c->LumiLib.ranks().remove(EntityArgument.getPlayer(c,"player").getUUID(),StringArgumentType.getString(c,"rank"))?1:0))))
                .then(Commands.literal("set").requires(NeoRuntime12111::admin).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("rank", StringArgumentType.word()).suggests((c,b)->{for(RankDefinition d:LumiLib.ranks().definitions())b.suggest(d.id());return b.buildFuture();}).executes(c->{LumiLib.ranks().replace(EntityArgument.getPlayer(c,"player").getUUID(),StringArgumentType.getString(c,"rank"));return 1;}))))
                .then(Commands.literal("clear").requires(NeoRuntime12111::admin).then(Commands.argument("player", EntityArgument.player()).executes(c->{LumiLib.ranks().clear(EntityArgument.getPlayer(c,"player").getUUID());return 1;})))
                .then(Commands.literal("list").then(Commands.argument("player", EntityArgument.player()).executes(NeoRuntime12111::list)))
                .then(Commands.literal("info").then(Commands.argument("rank", StringArgumentType.word()).suggests((c,b)->{for(RankDefinition d:LumiLib.ranks().definitions())b.suggest(d.id());return b.buildFuture();}).executes(c->{c.getSource().sendSuccess(()->Component.literal(String.valueOf(LumiLib.ranks().get(StringArgumentType.getString(c,"rank")))),false);return 1;})))
                .then(Commands.literal("config").requires(NeoRuntime12111::admin).executes(c->{try{loadConfig(c.getSource().getServer());}catch(IOException x){c.getSource().sendFailure(Component.literal("LumiLib configuration could not be reloaded: "+x.getMessage()));return 0;}configServer=c.getSource().getServer();c.getSource().sendSuccess(()->Component.literal("LumiLib configuration reloaded."),true);return 1;}))));
    }

    /**
     * Ranks are loaded before the sync, so the client receives the stored ranks on login.
     */
    @SubscribeEvent public void login(PlayerEvent.PlayerLoggedInEvent e) { if (e.getEntity() instanceof ServerPlayer p) { load(p); NeoNetwork12111.sync(p); } }
    /**
     * Saving happens only on logout; rank changes made while online stay in memory until then.
     */
    @SubscribeEvent public void logout(PlayerEvent.PlayerLoggedOutEvent e) { if (e.getEntity() instanceof ServerPlayer p) save(p); }
    /**
     * Ranks are resent to the client after every dimension change.
     */
    @SubscribeEvent public void dimension(PlayerEvent.PlayerChangedDimensionEvent e) { if (e.getEntity() instanceof ServerPlayer p) NeoNetwork12111.sync(p); }
    /**
     * Ranks are also resent after every respawn.
     */
    @SubscribeEvent public void respawn(PlayerEvent.PlayerRespawnEvent e) { if (e.getEntity() instanceof ServerPlayer p) NeoNetwork12111.sync(p); }

    /**
     * The server is kept only after loading, so a failed read or apply throws and is retried on the
     * next call. A new store for the world's data/lumilib/ranks is built on each call.
     */
    private static FileRankDataStore store(ServerPlayer p) throws IOException { if(configServer!=p.level().getServer()){try{LumiLib.reload(TomlConfigLoader.loadOrCreate(p.level().getServer().getWorldPath(LevelResource.ROOT).resolve("config/lumilib.toml")));}catch(IllegalArgumentException e){throw new IOException("config/lumilib.toml: "+e.getMessage(),e);}configServer=p.level().getServer();} return new FileRankDataStore(p.level().getServer().getWorldPath(LevelResource.ROOT).resolve("data/lumilib/ranks")); }
    /**
     * In-memory ranks are cleared only after the file loads, and unknown rank ids are dropped. On
     * an I/O failure it is logged, the player is told, memory is left untouched and not saved over
     * the file.
     */
    private static void load(ServerPlayer p){try{PlayerRankData d=store(p).load(p.getUUID());LumiLib.ranks().data(p.getUUID()).clear();for(String id:d.ranks())if(LumiLib.ranks().get(id)!=null)LumiLib.ranks().data(p.getUUID()).add(id);unread.remove(p.getUUID());}catch(IOException e){unread.add(p.getUUID());LOGGER.warn("LumiLib could not load rank data for {}",p.getUUID(),e);p.sendSystemMessage(Component.literal("LumiLib rank data could not be loaded."));}}
    private static void save(ServerPlayer p){if(unread.contains(p.getUUID()))return;try{store(p).save(LumiLib.ranks().data(p.getUUID()));}catch(IOException e){LOGGER.warn("LumiLib could not save rank data for {}",p.getUUID(),e);p.sendSystemMessage(Component.literal("LumiLib rank data could not be saved."));}}
    /**
     * An unresolvable player argument goes to the dispatcher, which reports it.
     */
    private static int list(CommandContext<CommandSourceStack> c) throws CommandSyntaxException{try{c.getSource().sendSystemMessage(Component.literal(LumiLib.ranks().data(EntityArgument.getPlayer(c,"player").getUUID()).ranks().toString()));return 1;}catch(RuntimeException e){return 0;}}
    /**
     * Only level-based permission sets at gamemaster level or higher pass. Any other permission
     * set is rejected.
     */
    private static boolean admin(CommandSourceStack s){return s.permissions() instanceof LevelBasedPermissionSet levels&&levels.level().isEqualOrHigherThan(PermissionLevel.GAMEMASTERS);}
    /**
     * Uses the same path as store(). Read or apply failures are thrown, and the command reports
     * them.
     */
    private static void loadConfig(MinecraftServer server) throws IOException{try{LumiLib.reload(TomlConfigLoader.loadOrCreate(server.getWorldPath(LevelResource.ROOT).resolve("config/lumilib.toml")));}catch(IllegalArgumentException e){throw new IOException("config/lumilib.toml: "+e.getMessage(),e);}}
}
