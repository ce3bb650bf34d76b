/*
 * Syncs one player's rank ids from the server to that player's client over a single SimpleChannel.
 * Both sides announce Protocol.VERSION and accept the other's version only when
 * Protocol.compatible agrees. register must run before sync, because it adds Sync as message 0.
 * sync reads the player's ranks from LumiLib.ranks() and sends them only to that player. The
 * client decodes them and hands them to ClientRankState.apply.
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

/** Forge 1.18.2 channel that syncs player ranks to the client. */
public final class ForgeNetwork1182 {
    /**
     * Built when the class is first used, so the channel exists before register adds its message.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("lumilib", "sync"), () -> String.valueOf(Protocol.VERSION),
            Protocol::compatible, Protocol::compatible);

    private ForgeNetwork1182() {}

    public static void register() {
        // Discriminator 0 and the encode/decode pair must match on both sides.
        CHANNEL.registerMessage(0, Sync.class, Sync::encode, Sync::decode, Sync::handle);
    }

    public static void sync(ServerPlayer player) {
        // The PLAYER target sends the message to this one player only.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Sync(new RankSyncPayload(
                player.m_142081_(), LumiLib.ranks().data(player.m_142081_()).ranks())));
    }

    /** Forge message wrapping the shared rank sync payload. */
    public static final class Sync {
        private final UUID player;
        private final ArrayList<String> ranks;

        public Sync(RankSyncPayload payload) {
            this.player = payload.player();
            // A copy of the payload's list, so later changes to that list do not reach the
            // message.
            this.ranks = new ArrayList<>(payload.ranks());
        }

        private static void encode(Sync message, FriendlyByteBuf buffer) {
            // Layout: the player's UUID, then the rank count, then each rank string capped at 64;
            // decode reads them back in the same order.
            buffer.m_130077_(message.player);
            buffer.m_130130_(message.ranks.size());
            for (String rank : message.ranks) buffer.m_130072_(rank, 64);
        }

        private static Sync decode(FriendlyByteBuf buffer) {
            UUID player = buffer.m_130259_();
            ArrayList<String> ranks = new ArrayList<>();
            // Counts down from the count it reads, so a count of zero or below reads no strings.
            for (int i = buffer.m_130242_(); i > 0; i--) ranks.add(buffer.m_130136_(64));
            return new Sync(new RankSyncPayload(player, ranks));
        }

        private static void handle(Sync message, Supplier<NetworkEvent.Context> context) {
            // enqueueWork runs the apply on the client's main thread instead of the network
            // thread.
            context.get().enqueueWork(() -> ClientRankState.apply(message.player, message.ranks));
            // Marks the packet as handled.
            context.get().setPacketHandled(true);
        }
    }
}
