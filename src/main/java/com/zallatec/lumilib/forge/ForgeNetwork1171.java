/*
 * Sends a player's rank list from the server to that player's client over a Forge SimpleChannel
 * and applies it there. sync builds a Sync message from LumiLib.ranks() for the player. encode
 * writes the UUID, a count and each rank string, and decode reads them back in the same order.
 * handle then passes the result to ClientRankState on the client's main thread. register must run
 * before sync is used, because it gives the message type id 0 on the channel.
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
import net.minecraftforge.fmllegacy.network.NetworkEvent;
import net.minecraftforge.fmllegacy.network.NetworkRegistry;
import net.minecraftforge.fmllegacy.network.PacketDistributor;
import net.minecraftforge.fmllegacy.network.simple.SimpleChannel;

public final class ForgeNetwork1171 {
    /**
     * Both sides report Protocol.VERSION as text and accept a peer whenever Protocol::compatible
     * says so.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("lumilib", "sync"), () -> String.valueOf(Protocol.VERSION),
            Protocol::compatible, Protocol::compatible);

    private ForgeNetwork1171() {
    }

    public static void register() {
        CHANNEL.registerMessage(0, Sync.class, Sync::encode, Sync::decode, Sync::handle);
    }

    public static void sync(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Sync(new RankSyncPayload(
                player.m_142081_(), LumiLib.ranks().data(player.m_142081_()).ranks())));
    }

    public static final class Sync {
        private final UUID player;
        private final ArrayList<String> ranks;

        public Sync(RankSyncPayload payload) {
            this.player = payload.player();
            // Copies the payload's ranks into a list owned by this message.
            this.ranks = new ArrayList<>(payload.ranks());
        }

        private static void encode(Sync message, FriendlyByteBuf buffer) {
            buffer.m_130077_(message.player);
            buffer.m_130130_(message.ranks.size());
            for (String rank : message.ranks) {
                // Each rank is written with a 64-character limit, the same limit decode reads
                // with.
                buffer.m_130072_(rank, 64);
            }
        }

        private static Sync decode(FriendlyByteBuf buffer) {
            UUID player = buffer.m_130259_();
            ArrayList<String> ranks = new ArrayList<>();
            // Reads exactly the count that encode wrote, counting down to zero; a count of 0 gives
            // an empty list.
            for (int i = buffer.m_130242_(); i > 0; i--) {
                ranks.add(buffer.m_130136_(64));
            }
            return new Sync(new RankSyncPayload(player, ranks));
        }

        private static void handle(Sync message, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            // enqueueWork runs the state change on the main thread instead of the network thread.
            context.enqueueWork(() -> ClientRankState.apply(message.player, message.ranks));
            context.setPacketHandled(true);
        }
    }
}
