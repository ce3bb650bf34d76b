package net.minecraft.network.protocol.common.custom;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamMemberEncoder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's CustomPacketPayload; not the real class. A mod's network payload. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    static <B, T extends CustomPacketPayload> StreamCodec<B, T> codec(StreamMemberEncoder<B, T> encoder, StreamDecoder<B, T> decoder) {
        return StreamCodec.ofMember(encoder, decoder);
    }

    /**
     * The payload's id. A class with one constructor per id class, since 1.21.1 names it with a
     * ResourceLocation and later versions with an Identifier; equal when the ids read the same.
     */
    final class Type<T extends CustomPacketPayload> {
        private final Object id;

        public Type(ResourceLocation id) { this.id = id; }
        public Type(Identifier id) { this.id = id; }

        public Object id() { return id; }
        @Override public boolean equals(Object o) { return o instanceof Type<?> t && t.id.toString().equals(id.toString()); }
        @Override public int hashCode() { return id.toString().hashCode(); }
        @Override public String toString() { return id.toString(); }
    }
}
