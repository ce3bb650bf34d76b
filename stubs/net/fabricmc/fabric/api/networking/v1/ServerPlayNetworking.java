// Stand-in for Fabric API's ServerPlayNetworking; not the real class.
package net.fabricmc.fabric.api.networking.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sends play payloads to a player's client: the payload is written with its registered codec into a
 * packet buffer, read back from it, and the result handed to the client's receiver.
 */
public final class ServerPlayNetworking {
    /** The console's hook (not in Fabric API): told of each player whose client received a payload. */
    public static Consumer<ServerPlayer> delivered = player -> {};

    private ServerPlayNetworking() {}

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) { return ClientPlayNetworking.accepts(type); }

    public static void send(class_3222 player, class_8710 payload) { deliver(player, payload.method_56479(), payload); }

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) { return ClientPlayNetworking.accepts(type); }

    public static void send(ServerPlayer player, CustomPacketPayload payload) { deliver(player, payload.type(), payload); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(ServerPlayer player, Object type, Object payload) {
        StreamCodec codec = PayloadTypeRegistry.codec(type);
        if (codec == null) throw new IllegalArgumentException("Payload type is not registered: " + type);
        class_2540 buf = new class_2540();
        codec.encode(buf, payload);
        ClientPlayNetworking.receive(type, codec.decode(buf));
        delivered.accept(player);
    }
}
