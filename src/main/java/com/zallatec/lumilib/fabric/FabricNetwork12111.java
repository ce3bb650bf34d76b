/*
 * Carries a player's rank list from server to client. register adds the Sync type and codec to the
 * server-to-client payload registry. sync builds a Sync from the player's current ranks in LumiLib
 * and sends it only when the client can receive that type. encode and decode share one field
 * order, so a change to either needs the same change in the other.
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

public final class FabricNetwork12111 {

    private FabricNetwork12111() {
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(Sync.TYPE, Sync.CODEC);
    }

    public static void sync(class_3222 player) {
        if (ServerPlayNetworking.canSend(player, Sync.TYPE)) {
            ServerPlayNetworking.send(player, new Sync(new RankSyncPayload(player.method_5667(), LumiLib.ranks().data(player.method_5667()).ranks())));
        }
    }

    public static final class Sync implements class_8710 {
        public static final class_8710.class_9154<Sync> TYPE =
                new class_8710.class_9154<>(class_2960.method_60654("lumilib:sync"));
        public static final class_9139<class_2540, Sync> CODEC =
                class_8710.method_56484(Sync::encode, Sync::decode);
        private final UUID player;
        private final ArrayList<String> ranks;

        public Sync(RankSyncPayload payload) {
            this.player = payload.player();
            // Copies the list, and ranks() returns another copy, so neither the caller's list nor
            // the payload's list can be changed through the other.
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
            // Wire order is the UUID, then the rank count, then each rank, written with the same
            // 64 limit used when reading.
            buf.method_10804(ranks.size());
            for (String rank : ranks) {
                buf.method_10788(rank, 64);
            }
        }

        private static Sync decode(class_2540 buf) {
            UUID player = buf.method_10790();
            ArrayList<String> ranks = new ArrayList<>();
            // Counts down from the read count; a count of 0 yields an empty list.
            for (int i = buf.method_10816(); i > 0; i--) {
                ranks.add(buf.method_10800(64));
            }
            return new Sync(new RankSyncPayload(player, ranks));
        }
    }
}
