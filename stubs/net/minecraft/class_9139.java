// Stand-in for Minecraft's packet codec (intermediary class_9139); not the real class.
package net.minecraft;

import net.minecraft.network.codec.StreamCodec;

/** Writes a value to a buffer and reads it back, under its intermediary name. */
public interface class_9139<B, V> extends StreamCodec<B, V> {
}
