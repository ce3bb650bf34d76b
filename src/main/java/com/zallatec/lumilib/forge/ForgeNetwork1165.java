/*
 * Sends a player's rank list from server to client over one Forge SimpleChannel. register must run
 * before sync so that message id 0 is bound to Sync. sync sends the player's own ranks to that
 * player alone, and the client decodes them and queues ClientRankState.apply.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.client.ClientRankState;
import com.zallatec.lumilib.network.Protocol;
import com.zallatec.lumilib.network.RankSyncPayload;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public final class ForgeNetwork1165 {
    /**
     * Each side's version string is String.valueOf(Protocol.VERSION), and Protocol::compatible
     * decides acceptance in both directions.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("lumilib", "sync"), () -> String.valueOf(Protocol.VERSION), Protocol::compatible, Protocol::compatible);
    private ForgeNetwork1165() {}

    public static void register() {
        CHANNEL.registerMessage(0, Sync.class, (message, buffer) -> Sync.encode(message, buffer), buffer -> Sync.decode(buffer), (message, contextSupplier) -> Sync.handle(message, contextSupplier));
    }

    public static void sync(ServerPlayerEntity player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new Sync(new RankSyncPayload(player.func_110124_au(), LumiLib.ranks().data(player.func_110124_au()).ranks())));
    }

    public static final class Sync {
        private final UUID player;
        private final ArrayList<String> ranks;
        /**
         * Copying into a new list keeps later changes to the payload's collection out of the
         * message.
         */
        public Sync(RankSyncPayload payload) { this.player = payload.player(); this.ranks = new ArrayList<>(payload.ranks()); }
        private static void encode(Sync message, PacketBuffer buffer) {
            // The wire order is UUID, rank count, then each rank with a limit of 64, and decode
            // reads in the same order; for example, ranks vip and mod go out as UUID, 2, vip, mod.
            buffer.func_179252_a(message.player);
            buffer.func_150787_b(message.ranks.size());
            for (String rank : message.ranks) buffer.func_211400_a(rank, 64);
        }
        private static Sync decode(PacketBuffer buffer) {
            UUID player = buffer.func_179253_g();
            ArrayList<String> ranks = new ArrayList<String>();
            // The count is read once and counted down, so a count of 0 yields an empty list.
            for (int i = buffer.func_150792_a(); i > 0; i--) ranks.add(buffer.func_150789_c(64));
            return new Sync(new RankSyncPayload(player, ranks));
        }
        private static void handle(Sync message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            // enqueueWork moves the client-state update onto the main game thread.
            context.enqueueWork(() -> ClientRankState.apply(message.player, message.ranks));
            context.setPacketHandled(true);
        }
    }
}
