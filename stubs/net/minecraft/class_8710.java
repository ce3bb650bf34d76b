// Stand-in for Minecraft's custom payload (intermediary class_8710); not the real class.
package net.minecraft;

import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamMemberEncoder;

/** A mod's network payload, under its intermediary names. */
public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** A codec from an encoder written as a method of the payload, and a decoder. */
    static <B, T extends class_8710> class_9139<B, T> method_56484(StreamMemberEncoder<B, T> encoder, StreamDecoder<B, T> decoder) {
        return new class_9139<>() {
            @Override public T decode(B buffer) { return decoder.decode(buffer); }
            @Override public void encode(B buffer, T value) { encoder.encode(value, buffer); }
        };
    }

    /** The payload's id. */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
