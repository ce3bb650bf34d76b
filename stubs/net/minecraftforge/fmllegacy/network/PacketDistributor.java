package net.minecraftforge.fmllegacy.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Forge's packet targets (1.17.1); not the real class. Only the one-player target. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> player) { return new PacketTarget(player); }

    public static class PacketTarget extends net.minecraftforge.network.PacketDistributor.PacketTarget {
        public PacketTarget(Supplier<?> player) { super(player); }
    }
}
