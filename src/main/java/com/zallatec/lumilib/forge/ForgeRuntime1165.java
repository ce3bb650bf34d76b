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

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.storage.FolderName;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;

/**
 * Handles rank persistence: ranks are loaded and synced on login, and saved on logout and on
 * server stop.
 */
public final class ForgeRuntime1165 {
    /**
     * Set by the first store() call; the config command clears it before reloading.
     */
    private static boolean configLoaded;
    private ForgeRuntime1165() {}

    /**
     * Both handlers are instance subscribers, so they must be registered as objects on the Forge
     * bus.
     */
    public static void register() {
        MinecraftForge.EVENT_BUS.register(new ForgeRuntime1165());
        MinecraftForge.EVENT_BUS.register(new ForgeAutomationHooks1165());
    }

    @SubscribeEvent
    public void legacyCommands(RegisterCommandsEvent event) {
        // Nothing is registered when legacy commands are disabled.
        if (!LumiLibCommands.legacyEnabled()) return;
        LiteralArgumentBuilder<CommandSource> rank = Commands.func_197057_a("giverank");
        // add, remove, set and clear require permission level 2; list and info have no
        // requirement.
        rank.then(Commands.func_197057_a("add").requires(source -> source.func_197034_c(2))
                .then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
                        .then(Commands.func_197056_a("rank", StringArgumentType.word())
                                .suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); })
                                .executes(context -> { LumiLib.ranks().add(EntityArgument.func_197089_d(context, "player").func_110124_au(), StringArgumentType.getString(context, "rank")); return 1; }))));
        // remove returns 1 or 0 depending on whether the rank was removed.
        rank.then(Commands.func_197057_a("remove").requires(source -> source.func_197034_c(2))
                .then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
                        .then(Commands.func_197056_a("rank", StringArgumentType.word())
                                .suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); })
                                .executes(context -> LumiLib.ranks().remove(EntityArgument.func_197089_d(context, "player").func_110124_au(), StringArgumentType.getString(context, "rank")) ? 1 : 0))));
        rank.then(Commands.func_197057_a("set").requires(source -> source.func_197034_c(2))
                .then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
                        .then(Commands.func_197056_a("rank", StringArgumentType.word())
                                .suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); })
                                .executes(context -> { LumiLib.ranks().replace(EntityArgument.func_197089_d(context, "player").func_110124_au(), StringArgumentType.getString(context, "rank")); return 1; }))));
        rank.then(Commands.func_197057_a("clear").requires(source -> source.func_197034_c(2))
                .then(Commands.func_197056_a("player", EntityArgument.func_197096_c()).executes(context -> { LumiLib.ranks().clear(EntityArgument.func_197089_d(context, "player").func_110124_au()); return 1; })));
        rank.then(Commands.func_197057_a("list").then(Commands.func_197056_a("player", EntityArgument.func_197096_c()).executes(ForgeRuntime1165::list)));
        rank.then(Commands.func_197057_a("info").then(Commands.func_197056_a("rank", StringArgumentType.word())
                .suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); })
                .executes(context -> { context.getSource().func_197030_a(new StringTextComponent(String.valueOf(LumiLib.ranks().get(StringArgumentType.getString(context, "rank")))), false); return 1; })));
        // Reloads from config/lumilib.toml under the world folder. Read and parse errors are
        // swallowed, and the success message is still sent with the broadcast flag set.
        rank.then(Commands.func_197057_a("config").requires(source -> source.func_197034_c(2)).executes(context -> {
            configLoaded = false;
            try { LumiLib.reload(TomlConfigLoader.loadOrCreate(context.getSource().func_197028_i().func_240776_a_(FolderName.field_237253_i_).resolve("config/lumilib.toml"))); } catch (IOException | IllegalArgumentException ignored) { }
            context.getSource().func_197030_a(new StringTextComponent("LumiLib configuration reloaded."), true);
            return 1;
        }));
        // Every subcommand sits under "enderchestlock giverank".
        event.getDispatcher().register(Commands.func_197057_a("enderchestlock").then(rank));
    }

    @SubscribeEvent
    public void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Loading comes before syncing, so the client receives the ranks read from disk.
        if (event.getPlayer() instanceof ServerPlayerEntity) { ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer(); load(player); ForgeNetwork1165.sync(player); }
    }
    @SubscribeEvent public void logout(PlayerEvent.PlayerLoggedOutEvent event) { if (event.getPlayer() instanceof ServerPlayerEntity) save((ServerPlayerEntity) event.getPlayer()); }
    /**
     * Saves every player still online when the server stops.
     */
    @SubscribeEvent public void stopping(FMLServerStoppingEvent event) { for (ServerPlayerEntity player : event.getServer().func_184103_al().func_181057_v()) save(player); }

    // Loads the config lazily on first use, then opens the per-world rank store.
    private static FileRankDataStore store(ServerPlayerEntity player) {
        // The flag is set before the attempt, so a failed load is never retried here and the
        // previously loaded settings stay in effect.
        if (!configLoaded) {
            configLoaded = true;
            try { LumiLib.reload(TomlConfigLoader.loadOrCreate(player.func_184102_h().func_240776_a_(FolderName.field_237253_i_).resolve("config/lumilib.toml"))); } catch (IOException | IllegalArgumentException ignored) { }
        }
        // Creates a new store on each call, rooted at data/lumilib/ranks under the world folder.
        return new FileRankDataStore(player.func_184102_h().func_240776_a_(FolderName.field_237253_i_).resolve("data/lumilib/ranks"));
    }
    private static void load(ServerPlayerEntity player) {
        try {
            PlayerRankData data = store(player).load(player.func_110124_au());
            // Cleared first, so stored ranks replace the in-memory ones instead of merging with
            // them.
            LumiLib.ranks().data(player.func_110124_au()).clear();
            // Ids without a rank definition are dropped, so they are absent from the next save.
            for (String id : data.ranks()) if (LumiLib.ranks().get(id) != null) LumiLib.ranks().data(player.func_110124_au()).add(id);
        } catch (IOException ignored) { }
    }
    /**
     * Write errors are swallowed; the player's ranks stay in memory either way.
     */
    private static void save(ServerPlayerEntity player) { try { store(player).save(LumiLib.ranks().data(player.func_110124_au())); } catch (IOException ignored) { } }
    private static int list(CommandContext<CommandSource> context) {
        // Any failure, including an unresolved player, returns 0 with no message.
        try { ServerPlayerEntity player = EntityArgument.func_197089_d(context, "player"); context.getSource().func_197030_a(new StringTextComponent(LumiLib.ranks().data(player.func_110124_au()).ranks().toString()), false); return 1; }
        catch (Exception ignored) { return 0; }
    }
}
