package net.minecraft.network;

/** Stand-in for Minecraft's RegistryFriendlyByteBuf; not the real class. The packet buffer of play payloads. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
