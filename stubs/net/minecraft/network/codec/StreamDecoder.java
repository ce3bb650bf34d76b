package net.minecraft.network.codec;

/** Stand-in for Minecraft's StreamDecoder; not the real class. */
@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
