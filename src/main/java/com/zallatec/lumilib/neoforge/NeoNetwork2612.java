/*
 * Carries a player's rank list from server to client as a NeoForge custom payload. register, which
 * runs on the payload registration event, declares the clientbound type under the lumilib
 * namespace with Sync's codec. It hands each received payload to ClientRankState.apply. sync reads
 * the player's current ranks from LumiLib.ranks() and sends them to that player alone. Sync is the
 * wire form, and encode and decode must keep the same field order.
 */
package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.client.ClientRankState;
import com.zallatec.lumilib.network.Protocol;
import com.zallatec.lumilib.network.RankSyncPayload;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** NeoForge custom payload implementation. */
public final class NeoNetwork2612 {
    private NeoNetwork2612() {}

    /** Registers the clientbound synchronization payload. */
    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("lumilib").versioned(String.valueOf(Protocol.VERSION))
            .playToClient(Sync.TYPE, Sync.CODEC,
                (Sync payload, IPayloadContext context) -> ClientRankState.apply(payload.player, payload.ranks));
    }

    /** Synchronizes a player's shared rank state. */
    public static void sync(ServerPlayer player) {
        // The ranks are captured when the packet is built, so any later change needs another sync
        // call.
        PacketDistributor.sendToPlayer(player,
            new Sync(new RankSyncPayload(player.getUUID(), LumiLib.ranks().data(player.getUUID()).ranks())));
    }

    /** NeoForge representation of the shared rank synchronization payload. */
    public static final class Sync implements CustomPacketPayload {
        /** Packet type identifier. */
        public static final Type<Sync> TYPE = new Type<>(Identifier.parse("lumilib:sync"));

        /** Stream codec used by NeoForge. */
        public static final StreamCodec<FriendlyByteBuf, Sync> CODEC =
            CustomPacketPayload.codec(Sync::encode, Sync::decode);

        /**
         * The constructor copies the rank list, so later edits to the source list do not reach the
         * packet.
         */
        private final UUID player; private final ArrayList<String> ranks;
        /** Wraps the shared payload representation. */
        public Sync(RankSyncPayload payload) { this.player = payload.player(); this.ranks = new ArrayList<>(payload.ranks()); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
        private void encode(FriendlyByteBuf buf) {
            // Layout: player UUID, a VarInt count, then each rank as a UTF string of at most 64
            // characters.
            buf.writeUUID(player); buf.writeVarInt(ranks.size()); for (String rank : ranks) buf.writeUtf(rank, 64);
        }
        private static Sync decode(FriendlyByteBuf buf) {
            UUID player = buf.readUUID(); ArrayList<String> ranks = new ArrayList<>();
            // The count is read first and drives the loop, so a count of zero or less yields an
            // empty list.
            for (int i = buf.readVarInt(); i > 0; i--) ranks.add(buf.readUtf(64));
            return new Sync(new RankSyncPayload(player, ranks));
        }
    }
}
