/*
 * Carries a player's rank ids from the server to that player's client over one SimpleChannel.
 * register must run before sync, so that message id 0 exists when sync sends it. sync reads the
 * ranks from LumiLib.ranks(). The Sync message writes the UUID, a count and then each id, and
 * decode reads them back in that same order. On the client, handle passes the result to
 * ClientRankState.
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

public final class ForgeNetwork1192 {
    /**
     * Each side advertises Protocol.VERSION as text and accepts the other side only when
     * Protocol.compatible returns true for its version string.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(
        "lumilib",
        "sync"
    ),
        () -> String.valueOf(Protocol.VERSION),
        Protocol::compatible,
        Protocol::compatible);

    private ForgeNetwork1192() {}

    public static void register() {
        CHANNEL.registerMessage(0, Sync.class, Sync::encode, Sync::decode, Sync::handle);
    }

    public static void sync(ServerPlayer player) {
        // The message goes to the given player only.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new Sync(new RankSyncPayload(player.m_20148_(), LumiLib.ranks().data(player.m_20148_()).ranks())));
    }

    public static final class Sync {
        private final UUID player;
        private final ArrayList<String> ranks;

        public Sync(RankSyncPayload payload) {
            this.player = payload.player();
            // The ranks are copied into a new list, so later changes to the payload's list do not
            // alter what is sent.
            this.ranks = new ArrayList<>(payload.ranks());
        }

        private static void encode(Sync msg, FriendlyByteBuf buf) {
            buf.m_130077_(msg.player);
            buf.m_130130_(msg.ranks.size());
            for (String rank : msg.ranks) {
                // Each id is written with the limit 64, the same limit decode reads with.
                buf.m_130072_(rank, 64);
            }
        }

        private static Sync decode(FriendlyByteBuf buf) {
            UUID player = buf.m_130259_();
            ArrayList<String> ranks = new ArrayList<>();
            // Rank count is sent first, followed by that many rank ids.
            for (int i = buf.m_130242_(); i > 0; i--) {
                ranks.add(buf.m_130136_(64));
            }
            return new Sync(new RankSyncPayload(player, ranks));
        }

        private static void handle(Sync msg, Supplier<NetworkEvent.Context> supplier) {
            // ClientRankState is only touched from the queued task, which Forge runs on the main
            // client thread rather than the network thread.
            supplier.get().enqueueWork(() -> ClientRankState.apply(msg.player, msg.ranks));
            supplier.get().setPacketHandled(true);
        }
    }
}
