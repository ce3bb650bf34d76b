/*
 * Carries a player's rank list from the server to the client. register, hooked on the mod bus,
 * declares a versioned play-to-client payload whose handler passes the received player id and
 * ranks to ClientRankState. sync reads the player's current ranks from LumiLib and sends them to
 * that player only. Sync's encode and decode must stay mirror images: the UUID, then a varint
 * count, then each rank as a string of at most 64 characters.
 */
package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.client.ClientRankState;
import com.zallatec.lumilib.network.Protocol;
import com.zallatec.lumilib.network.RankSyncPayload;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class NeoNetwork1211 {
    private NeoNetwork1211() {}
    /**
     * Protocol.VERSION becomes the channel version string, so it should change together with
     * Sync's wire layout.
     */
    public static void register(RegisterPayloadHandlersEvent event) { event.registrar("lumilib").versioned(String.valueOf(Protocol.VERSION)).playToClient(Sync.TYPE, Sync.CODEC, (Sync payload, IPayloadContext context) -> ClientRankState.apply(payload.player, payload.ranks)); }
    public static void sync(ServerPlayer player) { PacketDistributor.sendToPlayer(player, new Sync(new RankSyncPayload(player.getUUID(), LumiLib.ranks().data(player.getUUID()).ranks()))); }
    public static final class Sync implements CustomPacketPayload {
        public static final Type<Sync> TYPE = new Type<>(ResourceLocation.parse("lumilib:sync"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Sync> CODEC = CustomPacketPayload.codec(Sync::encode, Sync::decode);
        private final UUID player; private final ArrayList<String> ranks;
        /**
         * The rank list is copied into a new ArrayList, so later changes to the source list don't
         * alter this payload.
         */
        public Sync(RankSyncPayload payload) { this.player = payload.player(); this.ranks = new ArrayList<>(payload.ranks()); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
        private void encode(RegistryFriendlyByteBuf buf) { buf.writeUUID(player); buf.writeVarInt(ranks.size()); for (String rank : ranks) buf.writeUtf(rank, 64); }
        /**
         * The count is read first and counted down, so a count of zero or less gives an empty
         * list.
         */
        private static Sync decode(RegistryFriendlyByteBuf buf) { UUID player = buf.readUUID(); ArrayList<String> ranks = new ArrayList<>(); for (int i = buf.readVarInt(); i > 0; i--) ranks.add(buf.readUtf(64)); return new Sync(new RankSyncPayload(player, ranks)); }
    }
}
