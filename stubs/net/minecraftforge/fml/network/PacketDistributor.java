package net.minecraftforge.fml.network;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;

/** Stand-in for Forge's packet targets (1.16.5); not the real class. Only the one-player target. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayerEntity> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> player) { return new PacketTarget(player); }

    public static class PacketTarget extends net.minecraftforge.network.PacketDistributor.PacketTarget {
        public PacketTarget(Supplier<?> player) { super(player); }
    }
}
