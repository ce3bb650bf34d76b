package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Forge's packet targets (1.18+); not the real class. Only the one-player target. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> player) { return new PacketTarget(player); }

    /** Where a packet goes: one player's client. */
    public static class PacketTarget {
        private final Supplier<?> player;

        public PacketTarget(Supplier<?> player) { this.player = player; }

        public Object player() { return player.get(); }
    }
}
