/*
 * Server-side runtime for rank data. It registers itself and the automation hooks on the Forge
 * event bus and builds the optional legacy command tree. It loads a player's ranks at login and
 * pushes them to that client, then saves them at logout and when the server stops. The world's
 * config is loaded lazily by store and remembered in configServer, which the config command also
 * sets, so each new server loads it once. The unread set links load to save: a player whose file
 * failed to load is skipped by every save until a later load succeeds.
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

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.storage.FolderName;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ForgeRuntime1165 {
    private static final Logger LOGGER = LogManager.getLogger("LumiLib");
    /**
     * The server whose world config is loaded, set once a load succeeded; a new server (another
     * world in the same process) loads its own.
     */
    private static MinecraftServer configServer;
    /** Players whose rank file could not be read: the file is not written over while they play. */
    private static final Set<UUID> unread = new HashSet<>();
    private ForgeRuntime1165() {}

    public static void register() {
        // Without this registration, the command, login, logout and stop handlers below never
        // fire, and the automation hooks are registered by the same call.
        MinecraftForge.EVENT_BUS.register(new ForgeRuntime1165());
        MinecraftForge.EVENT_BUS.register(new ForgeAutomationHooks1165());
    }

    @SubscribeEvent
    public void legacyCommands(RegisterCommandsEvent event) {
        // When legacy commands are off nothing is registered, so the whole enderchestlock tree is
        // absent.
        if (!LumiLibCommands.legacyEnabled()) return;
        LiteralArgumentBuilder<CommandSource> rank = Commands.func_197057_a("giverank");
        // add, remove, set, clear and config each require func_197034_c(2) on the source, while
        // list and info have no such requirement. Each rank argument is a single word, and its
        // suggestions list every defined rank id.
        rank.then(Commands.func_197057_a("add").requires(source -> source.func_197034_c(2))
                .then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
                        .then(Commands.func_197056_a("rank", StringArgumentType.word())
                                .suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); })
                                .executes(context -> { LumiLib.ranks().add(EntityArgument.func_197089_d(context, "player").func_110124_au(), StringArgumentType.getString(context, "rank")); return 1; }))));
        // remove returns 1 or 0 from the store's result, so the command's result shows whether a
        // rank was actually removed.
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
        // The list subcommand is handed to the list method, which prints the player's rank list.
        rank.then(Commands.func_197057_a("list").then(Commands.func_197056_a("player", EntityArgument.func_197096_c()).executes(ForgeRuntime1165::list)));
        // info prints String.valueOf of the lookup, so a null result shows as the text null.
        rank.then(Commands.func_197057_a("info").then(Commands.func_197056_a("rank", StringArgumentType.word())
                .suggests((context, builder) -> { for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id()); return builder.buildFuture(); })
                .executes(context -> { context.getSource().func_197030_a(new StringTextComponent(String.valueOf(LumiLib.ranks().get(StringArgumentType.getString(context, "rank")))), false); return 1; })));
        // Reloads from config/lumilib.toml under the world folder. A read or parse error is sent
        // back and leaves the config in use; on success the message is sent with the broadcast flag
        // set.
        rank.then(Commands.func_197057_a("config").requires(source -> source.func_197034_c(2)).executes(context -> {
            try { LumiLib.reload(TomlConfigLoader.loadOrCreate(context.getSource().func_197028_i().func_240776_a_(FolderName.field_237253_i_).resolve("config/lumilib.toml"))); } catch (IOException | IllegalArgumentException exception) { context.getSource().func_197021_a(new StringTextComponent("LumiLib configuration could not be reloaded: " + exception.getMessage())); return 0; }
            // Recording the server here stops store from loading the config a second time for the
            // same server.
            configServer = context.getSource().func_197028_i();
            context.getSource().func_197030_a(new StringTextComponent("LumiLib configuration reloaded."), true);
            return 1;
        }));
        // The tree is mounted under enderchestlock, so commands run as enderchestlock giverank add
        // and so on.
        event.getDispatcher().register(Commands.func_197057_a("enderchestlock").then(rank));
    }

    @SubscribeEvent
    public void login(PlayerEvent.PlayerLoggedInEvent event) {
        // The load runs before the sync so the client gets the freshly loaded list; if the load
        // fails, the sync sends whatever is still in memory.
        if (event.getPlayer() instanceof ServerPlayerEntity) { ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer(); load(player); ForgeNetwork1165.sync(player); }
    }
    /**
     * Each logout writes the player's ranks, unless their file is marked unread.
     */
    @SubscribeEvent public void logout(PlayerEvent.PlayerLoggedOutEvent event) { if (event.getPlayer() instanceof ServerPlayerEntity) save((ServerPlayerEntity) event.getPlayer()); }
    /**
     * Every online player is saved on stop, under the same unread and error rules as logout.
     */
    @SubscribeEvent public void stopping(FMLServerStoppingEvent event) { for (ServerPlayerEntity player : event.getServer().func_184103_al().func_181057_v()) save(player); }

    // Loads the server's config lazily on first use, then opens the per-world rank store.
    private static FileRankDataStore store(ServerPlayerEntity player) throws IOException {
        // The server is remembered only after a successful load, so a failed load throws here and
        // is tried again on the next call.
        if (configServer != player.func_184102_h()) {
            try { LumiLib.reload(TomlConfigLoader.loadOrCreate(player.func_184102_h().func_240776_a_(FolderName.field_237253_i_).resolve("config/lumilib.toml"))); } catch (IllegalArgumentException exception) { throw new IOException("config/lumilib.toml: " + exception.getMessage(), exception); }
            configServer = player.func_184102_h();
        }
        // A new store over data/lumilib/ranks in the world folder is built on each call; only the
        // config load is cached.
        return new FileRankDataStore(player.func_184102_h().func_240776_a_(FolderName.field_237253_i_).resolve("data/lumilib/ranks"));
    }
    private static void load(ServerPlayerEntity player) {
        try {
            // The file is read before memory is cleared, so a failed read throws first and leaves
            // the in-memory ranks intact.
            PlayerRankData data = store(player).load(player.func_110124_au());
            LumiLib.ranks().data(player.func_110124_au()).clear();
            // Only ids with a current definition are kept; for example, a file holding a and b
            // with only a defined leaves a in memory, and the next save writes just a.
            for (String id : data.ranks()) if (LumiLib.ranks().get(id) != null) LumiLib.ranks().data(player.func_110124_au()).add(id);
            // A successful read lifts any earlier unread mark, so saving resumes for this player.
            unread.remove(player.func_110124_au());
        } catch (IOException exception) { unread.add(player.func_110124_au()); LOGGER.warn("LumiLib could not load rank data for {}", player.func_110124_au(), exception); }
    }
    /**
     * Write errors are logged; the player's ranks stay in memory either way. Ranks that could not be
     * read are not saved over the file that holds them.
     */
    private static void save(ServerPlayerEntity player) { if (unread.contains(player.func_110124_au())) return; try { store(player).save(LumiLib.ranks().data(player.func_110124_au())); } catch (IOException exception) { LOGGER.warn("LumiLib could not save rank data for {}", player.func_110124_au(), exception); } }
    /**
     * Returns 1 after sending the list, and 0 for any RuntimeException from the lookup or the
     * message.
     */
    private static int list(CommandContext<CommandSource> context) throws CommandSyntaxException {
        // An unresolved player goes to the dispatcher, which reports it to the sender.
        try { ServerPlayerEntity player = EntityArgument.func_197089_d(context, "player"); context.getSource().func_197030_a(new StringTextComponent(LumiLib.ranks().data(player.func_110124_au()).ranks().toString()), false); return 1; }
        catch (RuntimeException ignored) { return 0; }
    }
}
