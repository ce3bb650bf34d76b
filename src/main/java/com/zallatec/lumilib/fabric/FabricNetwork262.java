/*
 * Carries a player's rank ids from server to client as a custom play payload. register must run
 * before sync so the payload type and its codec are known. sync builds a Sync from the ranks
 * LumiLib holds for that player and sends it only when the client can receive this type. Sync
 * copies the rank list on the way in and on the way out. encode and decode use the same order:
 * UUID, VarInt count, then each id.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.network.RankSyncPayload;

import java.util.ArrayList;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class FabricNetwork262 {
    private FabricNetwork262() {}

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(Sync.TYPE, Sync.CODEC);
    }

    public static void sync(ServerPlayer player) {
        if (ServerPlayNetworking.canSend(player, Sync.TYPE)) {
            ServerPlayNetworking.send(player, new Sync(new RankSyncPayload(player.getUUID(), LumiLib.ranks().data(player.getUUID()).ranks())));
        }
    }

    public static final class Sync implements CustomPacketPayload {
        public static final Type<Sync> TYPE = new Type<>(Identifier.parse("lumilib:sync"));
        public static final StreamCodec<FriendlyByteBuf, Sync> CODEC = CustomPacketPayload.codec(Sync::encode, Sync::decode);

        private final UUID player;
        private final ArrayList<String> ranks;

        public Sync(RankSyncPayload payload) {
            this.player = payload.player();
            this.ranks = new ArrayList<>(payload.ranks());
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public UUID player() {
            return player;
        }

        public ArrayList<String> ranks() {
            return new ArrayList<>(ranks);
        }

        private void encode(FriendlyByteBuf buf) {
            buf.writeUUID(player);
            buf.writeVarInt(ranks.size());
            for (String rank : ranks) {
                // Ids are capped at 64 characters on both sides, so a longer id makes encoding
                // fail.
                buf.writeUtf(rank, 64);
            }
        }

        private static Sync decode(FriendlyByteBuf buf) {
            UUID player = buf.readUUID();
            ArrayList<String> ranks = new ArrayList<>();
            int size = buf.readVarInt();
            // A zero or negative count leaves the list empty.
            while (size-- > 0) {
                ranks.add(buf.readUtf(64));
            }
            return new Sync(new RankSyncPayload(player, ranks));
        }
    }
}
