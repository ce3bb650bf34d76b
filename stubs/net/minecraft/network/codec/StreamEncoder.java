package net.minecraft.network.codec;

/** Stand-in for Minecraft's StreamEncoder; not the real class. */
@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
