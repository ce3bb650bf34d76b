/*
 * Server-side rank wiring for Fabric. register() sets up the packet type, a change notifier that
 * resends a player's ranks, the optional giverank commands, and the join, copy and disconnect
 * handlers. On join the player's rank file is loaded through store(), which also reads
 * lumilib.toml once per server, and the ranks are then synced. On disconnect the ranks are saved
 * unless the load failed. The static server, configServer and unread fields carry this state
 * between the event callbacks.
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
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class FabricRuntime1211 {
	/**
	 * The server whose lumilib.toml store() has read, set once a read succeeded; for it store() does
	 * not read the file again, while another server (a new world in the same process) reads its
	 * own. The config subcommand clears it to force a re-read.
	 */
	private static MinecraftServer configServer;
	/** Players whose rank file could not be read: the file is not written over while they play. */
	private static final Set<UUID> unread = new HashSet<>();
	/**
	 * The last server seen on a join. Until a player joins it is null, and the change notifier
	 * sends nothing.
	 */
	private static MinecraftServer server;

	private FabricRuntime1211() {}

	public static void register() {
		FabricNetwork1211.register();
		// Only a player who is online on that server receives a sync; a change for an offline UUID
		// is not sent.
		LumiLib.ranks().setChangeNotifier(uuid -> {
			if (server != null) {
				class_3222 player = server.method_3760().method_14602(uuid);
				if (player != null) FabricNetwork1211.sync(player);
			}
		});
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// With legacy commands off nothing is registered here, so the giverank branch under
			// enderchestlock does not exist.
			if (!LumiLibCommands.legacyEnabled()) return;
			LiteralArgumentBuilder<class_2168> rank = class_2170.method_9247("giverank");
			// add, remove, set and clear are guarded by the same method_9259(2) check on the
			// source; list and info have no such check.
			rank.then(class_2170.method_9247("add").requires(source -> source.method_9259(2))
				.then(class_2170.method_9244("player", class_2186.method_9305())
					.then(class_2170.method_9244("rank", StringArgumentType.word()).suggests((context, builder) -> {
						for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id());
						return builder.buildFuture();
					}).executes(context -> {
						class_3222 player = class_2186.method_9315(context, "player");
						LumiLib.ranks().add(player.method_5667(), StringArgumentType.getString(context, "rank"));
						return 1;
					}))));
			rank.then(class_2170.method_9247("remove").requires(source -> source.method_9259(2))
				.then(class_2170.method_9244("player", class_2186.method_9305())
					.then(class_2170.method_9244("rank", StringArgumentType.word()).suggests((context, builder) -> {
						for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id());
						return builder.buildFuture();
					}).executes(context -> LumiLib.ranks().remove(
						class_2186.method_9315(context, "player").method_5667(),
						StringArgumentType.getString(context, "rank")) ? 1 : 0))));
			rank.then(class_2170.method_9247("set").requires(source -> source.method_9259(2))
				.then(class_2170.method_9244("player", class_2186.method_9305())
					.then(class_2170.method_9244("rank", StringArgumentType.word()).suggests((context, builder) -> {
						for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id());
						return builder.buildFuture();
					}).executes(context -> {
						LumiLib.ranks().replace(
							class_2186.method_9315(context, "player").method_5667(),
							StringArgumentType.getString(context, "rank"));
						return 1;
					}))));
			rank.then(class_2170.method_9247("clear").requires(source -> source.method_9259(2))
				.then(class_2170.method_9244("player", class_2186.method_9305()).executes(context -> {
					LumiLib.ranks().clear(class_2186.method_9315(context, "player").method_5667());
					return 1;
				})));
			rank.then(class_2170.method_9247("list").then(class_2170.method_9244("player", class_2186.method_9305()).executes(context -> {
				// A player that does not resolve goes to the dispatcher, which reports it.
				try {
					context.getSource().method_45068(class_2561.method_43470(LumiLib.ranks().data(class_2186.method_9315(context, "player").method_5667()).ranks().toString()));
					return 1;
				} catch (RuntimeException ignored) { return 0; }
			})));
			rank.then(class_2170.method_9247("info").then(class_2170.method_9244("rank", StringArgumentType.word()).suggests((context, builder) -> {
				for (RankDefinition definition : LumiLib.ranks().definitions()) builder.suggest(definition.id());
				return builder.buildFuture();
			}).executes(context -> {
				context.getSource().method_45068(class_2561.method_43470(String.valueOf(LumiLib.ranks().get(StringArgumentType.getString(context, "rank")))));
				return 1;
			})));
			rank.then(class_2170.method_9247("config").requires(source -> source.method_9259(2)).executes(context -> {
				// A failed read is reported and leaves the definitions in use as they were.
				MinecraftServer loaded = configServer;
				configServer = null;
				try {
					// The FileRankDataStore that store() returns is not used here; the call is
					// made only for its config read.
					store(context.getSource().method_9211());
				} catch (IOException e) {
					configServer = loaded;
					context.getSource().method_9213(class_2561.method_43470("LumiLib configuration could not be reloaded: " + e.getMessage()));
					return 0;
				}
				context.getSource().method_45068(class_2561.method_43470("LumiLib configuration reloaded."));
				return 1;
			}));
			dispatcher.register(class_2170.method_9247("enderchestlock").then(rank));
		});
		ServerPlayConnectionEvents.JOIN.register((handler, sender, activeServer) -> {
			server = activeServer;
			// The load runs before the sync, so the client receives the ranks just read from the
			// file.
			load(activeServer, handler.method_32311());
			FabricNetwork1211.sync(handler.method_32311());
		});
		// The new player object that replaces the old one is sent the ranks again.
		ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> FabricNetwork1211.sync(newPlayer));
		// The lambda's server parameter shadows the static field, so save uses the server of the
		// connection that is closing.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> save(server, handler.method_32311()));
	}

	private static FileRankDataStore store(MinecraftServer server) throws IOException {
		// This is an identity comparison: a different server object, including the first call when
		// configServer is null, triggers a read.
		if (configServer != server) {
			// A config that fails to read or parse throws, LumiLib keeps the definitions it already
			// had, and the next call reads it again.
			try {
				LumiLib.reload(TomlConfigLoader.loadOrCreate(server.method_27050(class_5218.field_24188).resolve("config/lumilib.toml")));
			} catch (IllegalArgumentException e) {
				throw new IOException("config/lumilib.toml: " + e.getMessage(), e);
			}
			configServer = server;
		}
		// A new store is built on every call. Only the config read depends on configServer.
		return new FileRankDataStore(server.method_27050(class_5218.field_24188).resolve("data/lumilib/ranks"));
	}

	private static void load(MinecraftServer server, class_3222 player) {
		try {
			// Config errors from store() surface here too. A bad lumilib.toml therefore also marks
			// the player unread and leaves their rank file untouched.
			PlayerRankData data = store(server).load(player.method_5667());
			// Ranks are cleared only after a successful load, then refilled with just those that
			// have a current definition. For example, a file with ranks a and b where only a is
			// defined leaves just a, and a later save writes only a.
			LumiLib.ranks().data(player.method_5667()).clear();
			for (String rank : data.ranks()) {
				if (LumiLib.ranks().get(rank) != null) LumiLib.ranks().data(player.method_5667()).add(rank);
			}
			// A good load lifts any earlier unread mark, so the next disconnect saves.
			unread.remove(player.method_5667());
		} catch (IOException e) {
			// On a read error the in-memory ranks are left as they were, and not saved over the file.
			unread.add(player.method_5667());
			server.method_43496(class_2561.method_43470("LumiLib rank data could not be loaded."));
		}
	}

	private static void save(MinecraftServer server, class_3222 player) {
		if (unread.contains(player.method_5667())) return;
		try {
			store(server).save(LumiLib.ranks().data(player.method_5667()));
		} catch (IOException e) {
			server.method_43496(class_2561.method_43470("LumiLib rank data could not be saved."));
		}
	}
}
