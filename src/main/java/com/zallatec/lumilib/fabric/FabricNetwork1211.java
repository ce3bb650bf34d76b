/*
 * Defines the server-to-client rank sync packet and sends it. register() must run before sync() so
 * the payload type is known. sync() builds a Sync from the player's current rank list and sends it
 * only when the client accepts that type, and the client decodes it with the same CODEC.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.network.RankSyncPayload;

import java.util.ArrayList;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class FabricNetwork1211 {
	private FabricNetwork1211() {}

	public static void register() {
		PayloadTypeRegistry.playS2C().register(Sync.TYPE, Sync.CODEC);
	}

	public static void sync(class_3222 player) {
		if (ServerPlayNetworking.canSend(player, Sync.TYPE))
			ServerPlayNetworking.send(player, new Sync(new RankSyncPayload(player.method_5667(), LumiLib.ranks().data(player.method_5667()).ranks())));
	}

	public static final class Sync implements class_8710 {
		public static final class_8710.class_9154<Sync> TYPE = new class_8710.class_9154<>(class_2960.method_60654("lumilib:sync"));
		public static final class_9139<class_2540, Sync> CODEC = class_8710.method_56484(Sync::encode, Sync::decode);

		private final UUID player;
		/**
		 * Held as a private copy: the constructor copies the payload list and ranks() hands out a
		 * fresh copy, so callers cannot change what gets encoded.
		 */
		private final ArrayList<String> ranks;

		public Sync(RankSyncPayload payload) {
			this.player = payload.player();
			this.ranks = new ArrayList<>(payload.ranks());
		}

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}

		public UUID player() {
			return player;
		}

		public ArrayList<String> ranks() {
			return new ArrayList<>(ranks);
		}

		private void encode(class_2540 buf) {
			buf.method_10797(player);
			buf.method_10804(ranks.size());
			// Wire order is UUID, then the count, then each rank string with a bound of 64; decode
			// must read the fields in this same order.
			for (String rank : ranks) buf.method_10788(rank, 64);
		}

		private static Sync decode(class_2540 buf) {
			UUID player = buf.method_10790();
			ArrayList<String> ranks = new ArrayList<>();
			for (int i = buf.method_10816(); i > 0; i--) ranks.add(buf.method_10800(64));
			return new Sync(new RankSyncPayload(player, ranks));
		}
	}
}
