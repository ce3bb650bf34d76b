// Stand-in for Fabric API's PayloadTypeRegistry; not the real class.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The codec of each payload type, by type (1.21.x and 26.x shapes). */
public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry();
    private final Map<Object, StreamCodec<?, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {}

    public static PayloadTypeRegistry playS2C() { return PLAY_S2C; }

    public static PayloadTypeRegistry clientboundPlay() { return PLAY_S2C; }

    public <T extends class_8710> void register(class_8710.class_9154<T> type, class_9139<?, T> codec) { codecs.put(type, codec); }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<?, T> codec) { codecs.put(type, codec); }

    /** The codec registered for a server-to-client type, or null. */
    static StreamCodec<?, ?> codec(Object type) { return PLAY_S2C.codecs.get(type); }
}
