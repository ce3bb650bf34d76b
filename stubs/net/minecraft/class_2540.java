// Stand-in for Minecraft's packet buffer (intermediary class_2540); not the real class.
package net.minecraft;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

/** The packet buffer under its intermediary names; the encoding is FriendlyByteBuf's. */
public class class_2540 extends FriendlyByteBuf {
    public class_2540 method_10797(UUID uuid) { writeUUID(uuid); return this; }

    public class_2540 method_10804(int value) { writeVarInt(value); return this; }

    public class_2540 method_10788(String string, int maxLength) { writeUtf(string, maxLength); return this; }

    public UUID method_10790() { return readUUID(); }

    public int method_10816() { return readVarInt(); }

    public String method_10800(int maxLength) { return readUtf(maxLength); }
}
