/*
 * Sends each player their own rank list from LumiLib's rank store as a clientbound custom payload.
 * register must run before sync, because it records the payload type and codec. Sync carries a
 * UUID and a list of rank strings. These are encoded as the UUID, a varint count, then each rank
 * capped at 64 characters, and decoded in the same order.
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

/** Fabric adapter for the shared client synchronization protocol. */
public final class FabricNetwork2612 {
    private FabricNetwork2612() {
    }

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(Sync.TYPE, Sync.CODEC);
    }

    public static void sync(ServerPlayer player) {
        // canSend is false when the client has not registered this payload type, and the sync is
        // then skipped without error.
        if (ServerPlayNetworking.canSend(player, Sync.TYPE)) {
            ServerPlayNetworking.send(player, new Sync(new RankSyncPayload(player.getUUID(), LumiLib.ranks().data(player.getUUID()).ranks())));
        }
    }

    /** Fabric wrapper so the shared rank payload can be sent by Minecraft. */
    public static final class Sync implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Sync> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("lumilib:sync"));
        public static final StreamCodec<FriendlyByteBuf, Sync> CODEC = CustomPacketPayload.codec(Sync::encode, Sync::decode);
        private final UUID player;
        private final ArrayList<String> ranks;

        /**
         * Copies the ranks into a list of its own, so later changes to the source are not carried.
         */
        public Sync(RankSyncPayload payload) { this.player = payload.player(); this.ranks = new ArrayList<>(payload.ranks()); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
        public UUID player() { return player; }
        /**
         * Returns a copy so callers cannot change this payload's list.
         */
        public ArrayList<String> ranks() { return new ArrayList<>(ranks); }
        private void encode(FriendlyByteBuf buf) { buf.writeUUID(player); buf.writeVarInt(ranks.size()); for (String r : ranks) buf.writeUtf(r, 64); }
        /**
         * A count of zero or less yields an empty rank list.
         */
        private static Sync decode(FriendlyByteBuf buf) { UUID player = buf.readUUID(); ArrayList<String> ranks = new ArrayList<>(); for (int i = buf.readVarInt(); i > 0; --i) ranks.add(buf.readUtf(64)); return new Sync(new RankSyncPayload(player, ranks)); }
    }
}
