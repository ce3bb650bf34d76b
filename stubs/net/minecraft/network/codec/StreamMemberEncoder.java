package net.minecraft.network.codec;

/** Stand-in for Minecraft's StreamMemberEncoder; not the real class. An encoder written as a method of the value. */
@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
