package net.minecraft.network;

import java.util.UUID;

/** Stand-in for Minecraft 1.16.5's packet buffer; not the real class. The encoding is FriendlyByteBuf's. */
public class PacketBuffer extends FriendlyByteBuf {
    public PacketBuffer func_179252_a(UUID uuid) { writeUUID(uuid); return this; }
    public PacketBuffer func_150787_b(int value) { writeVarInt(value); return this; }
    public PacketBuffer func_211400_a(String string, int maxLength) { writeUtf(string, maxLength); return this; }
    public UUID func_179253_g() { return readUUID(); }
    public int func_150792_a() { return readVarInt(); }
    public String func_150789_c(int maxLength) { return readUtf(maxLength); }
}
