package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.command.LumiLibCommands;
import com.zallatec.lumilib.config.TomlConfigLoader;
import com.zallatec.lumilib.persistence.FileRankDataStore;
import com.zallatec.lumilib.rank.PlayerRankData;
import com.zallatec.lumilib.rank.RankDefinition;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;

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

public final class NeoRuntime12111 {
    /**
     * Config is loaded lazily on the first store() call. The config command clears this flag to
     * force a reload.
     */
    private static boolean configLoaded;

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
                .then(Commands.literal("config").requires(NeoRuntime12111::admin).executes(c->{configLoaded=false;loadConfig(c.getSource().getServer());c.getSource().sendSuccess(()->Component.literal("LumiLib configuration reloaded."),true);return 1;}))));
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
     * The flag is set before loading, so a failed read or apply is swallowed and not retried until
     * the flag is cleared. A new store for the world's data/lumilib/ranks is built on each call.
     */
    private static FileRankDataStore store(ServerPlayer p) { if(!configLoaded){configLoaded=true;try{LumiLib.reload(TomlConfigLoader.loadOrCreate(p.level().getServer().getWorldPath(LevelResource.ROOT).resolve("config/lumilib.toml")));}catch(IOException|IllegalArgumentException ignored){}} return new FileRankDataStore(p.level().getServer().getWorldPath(LevelResource.ROOT).resolve("data/lumilib/ranks")); }
    /**
     * In-memory ranks are cleared only after the file loads, and unknown rank ids are dropped. On
     * an I/O failure the player is told and memory is left untouched.
     */
    private static void load(ServerPlayer p){try{PlayerRankData d=store(p).load(p.getUUID());LumiLib.ranks().data(p.getUUID()).clear();for(String id:d.ranks())if(LumiLib.ranks().get(id)!=null)LumiLib.ranks().data(p.getUUID()).add(id);}catch(IOException e){p.sendSystemMessage(Component.literal("LumiLib rank data could not be loaded."));}}
    private static void save(ServerPlayer p){try{store(p).save(LumiLib.ranks().data(p.getUUID()));}catch(IOException e){p.sendSystemMessage(Component.literal("LumiLib rank data could not be saved."));}}
    /**
     * Returns 0 on any exception, such as an unresolvable player argument.
     */
    private static int list(CommandContext<CommandSourceStack> c){try{c.getSource().sendSystemMessage(Component.literal(LumiLib.ranks().data(EntityArgument.getPlayer(c,"player").getUUID()).ranks().toString()));return 1;}catch(Exception e){return 0;}}
    /**
     * Only level-based permission sets at gamemaster level or higher pass. Any other permission
     * set is rejected.
     */
    private static boolean admin(CommandSourceStack s){return s.permissions() instanceof LevelBasedPermissionSet levels&&levels.level().isEqualOrHigherThan(PermissionLevel.GAMEMASTERS);}
    /**
     * Uses the same path as store(). Read or apply failures are swallowed, but the command still
     * reports success.
     */
    private static void loadConfig(MinecraftServer server){try{LumiLib.reload(TomlConfigLoader.loadOrCreate(server.getWorldPath(LevelResource.ROOT).resolve("config/lumilib.toml")));}catch(IOException|IllegalArgumentException ignored){}}
}
