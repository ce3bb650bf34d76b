// Stand-in for Fabric API's ClientPlayNetworking; not the real class.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The client's receivers of server-to-client payloads, one per type. */
public final class ClientPlayNetworking {
    private static final Map<Object, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Whether the client has a receiver for the type (what it announces to the server). */
    public static boolean accepts(Object type) { return RECEIVERS.containsKey(type); }

    /** Hands a decoded payload to the receiver of its type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(Object type, Object payload) { ((PlayPayloadHandler) RECEIVERS.get(type)).receive(payload, null); }

    @FunctionalInterface
    public interface PlayPayloadHandler<T> {
        void receive(T payload, Context context);
    }

    public interface Context {}
}
