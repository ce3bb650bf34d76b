/*
 * Defines the one server-to-client payload, which carries a player's rank ids. register binds it
 * on the lumilib channel and passes received data to ClientRankState, while sync reads the
 * player's ranks from LumiLib and sends them to that player alone. On the wire it is a UUID, a
 * varint count, then each id.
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

public final class NeoNetwork12111 {
    private NeoNetwork12111() { }
    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string is compared between client and server when the channel is negotiated.
        event.registrar("lumilib").versioned(String.valueOf(Protocol.VERSION))
            .playToClient(Sync.TYPE, Sync.CODEC, (Sync payload, IPayloadContext context) -> ClientRankState.apply(payload.player, payload.ranks));
    }
    public static void sync(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new Sync(new RankSyncPayload(player.getUUID(), LumiLib.ranks().data(player.getUUID()).ranks())));
    }

    public static final class Sync implements CustomPacketPayload {
        public static final Type<Sync> TYPE = new Type<>(Identifier.parse("lumilib:sync"));
        public static final StreamCodec<FriendlyByteBuf, Sync> CODEC = CustomPacketPayload.codec(Sync::encode, Sync::decode);
        private final UUID player; private final ArrayList<String> ranks;
        /**
         * The ranks are copied into a new list, so later changes to the payload's list do not
         * alter what is sent.
         */
        public Sync(RankSyncPayload payload) { this.player = payload.player(); this.ranks = new ArrayList<>(payload.ranks()); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
        /**
         * An id longer than 64 characters makes writeUtf fail, so the packet cannot be encoded.
         */
        private void encode(FriendlyByteBuf buf) { buf.writeUUID(player); buf.writeVarInt(ranks.size()); for (String rank : ranks) buf.writeUtf(rank, 64); }
        /**
         * Reads fields in the same order encode writes them, with the varint count driving the
         * loop, so a count of zero yields an empty list.
         */
        private static Sync decode(FriendlyByteBuf buf) { UUID player = buf.readUUID(); ArrayList<String> ranks = new ArrayList<>(); for (int i = buf.readVarInt(); i > 0; i--) ranks.add(buf.readUtf(64)); return new Sync(new RankSyncPayload(player, ranks)); }
    }
}
