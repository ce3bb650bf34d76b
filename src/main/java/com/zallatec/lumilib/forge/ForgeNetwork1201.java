/*
 * Sends a player's rank list from the server to that player's client over one SimpleChannel. sync
 * builds a Sync message from LumiLib's stored ranks and encode writes it. On the client, decode
 * reads the fields back in the same order, and handle queues ClientRankState.apply as client work.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.client.ClientRankState;
import com.zallatec.lumilib.network.Protocol;
import com.zallatec.lumilib.network.RankSyncPayload;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Forge synchronization channel. */
public final class ForgeNetwork1201 {
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("lumilib", "sync"),
            () -> String.valueOf(Protocol.VERSION), Protocol::compatible, Protocol::compatible);
    private ForgeNetwork1201() {}
    /**
     * The message uses id 0, and register must run before any sync call sends a Sync.
     */
    public static void register() { CHANNEL.registerMessage(0, Sync.class, Sync::encode, Sync::decode, Sync::handle); }

    public static void sync(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Sync(new RankSyncPayload(player.m_20148_(), LumiLib.ranks().data(player.m_20148_()).ranks())));
    }

    public static final class Sync {
        private final UUID player; private final ArrayList<String> ranks;
        public Sync(RankSyncPayload payload) { this.player = payload.player(); this.ranks = new ArrayList<>(payload.ranks()); }
        /**
         * The layout is the UUID, the rank count, then each rank as a string capped at 64; decode
         * must read in exactly this order with the same cap.
         */
        private static void encode(Sync m, FriendlyByteBuf b) { b.m_130077_(m.player); b.m_130130_(m.ranks.size()); for (String rank : m.ranks) b.m_130072_(rank, 64); }
        private static Sync decode(FriendlyByteBuf b) { UUID player = b.m_130259_(); ArrayList<String> ranks = new ArrayList<>(); for (int i = b.m_130242_(); i > 0; i--) ranks.add(b.m_130136_(64)); return new Sync(new RankSyncPayload(player, ranks)); }
        /**
         * enqueueWork runs the state update as queued main-thread work instead of directly in the
         * network handler.
         */
        private static void handle(Sync m, Supplier<NetworkEvent.Context> c) { c.get().enqueueWork(() -> ClientRankState.apply(m.player, m.ranks)); c.get().setPacketHandled(true); }
    }
}
