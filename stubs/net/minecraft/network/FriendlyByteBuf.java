package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for Minecraft's FriendlyByteBuf; not the real class (and no netty underneath). A
 * growable byte array with separate read and write positions that really encodes: UUID as two
 * big-endian longs, VarInt as 7-bit groups, UTF as a VarInt byte length then UTF-8 bytes.
 * Mojang and Forge SRG names stand side by side.
 */
public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int readerIndex;
    private int writerIndex;

    public int readableBytes() { return writerIndex - readerIndex; }

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("read past the end of the buffer (" + writerIndex + " bytes)");
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (value >>> shift));
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = value << 8 | (readByte() & 0xFF);
        return value;
    }

    public FriendlyByteBuf writeUUID(UUID uuid) { return writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits()); }
    public UUID readUUID() { return new UUID(readLong(), readLong()); }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) { writeByte(value & 0x7F | 0x80); value >>>= 7; }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0, size = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << size++ * 7;
            if (size > 5) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    /** Writes a string of at most {@code maxLength} characters; a longer one is refused. */
    public FriendlyByteBuf writeUtf(String string, int maxLength) {
        if (string.length() > maxLength)
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3)
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        writeVarInt(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    /** Reads a string written by writeUtf; one longer than {@code maxLength} is refused. */
    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length > maxLength * 3 || length < 0)
            throw new IllegalStateException("The received encoded string buffer length is not allowed (" + length + " > " + maxLength * 3 + ")");
        if (length > readableBytes()) throw new IndexOutOfBoundsException("string of " + length + " bytes runs past the end of the buffer");
        String string = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (string.length() > maxLength)
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + string.length() + " > " + maxLength + ")");
        return string;
    }

    public FriendlyByteBuf m_130077_(UUID uuid) { return writeUUID(uuid); }
    public FriendlyByteBuf m_130130_(int value) { return writeVarInt(value); }
    public FriendlyByteBuf m_130072_(String string, int maxLength) { return writeUtf(string, maxLength); }
    public UUID m_130259_() { return readUUID(); }
    public int m_130242_() { return readVarInt(); }
    public String m_130136_(int maxLength) { return readUtf(maxLength); }
}
