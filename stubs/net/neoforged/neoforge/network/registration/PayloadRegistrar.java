package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Stand-in for NeoForge's PayloadRegistrar; not the real class. Records each play-to-client
 * payload type with its network version, codec and client handler.
 */
public class PayloadRegistrar {
    /** A registered client-bound payload; the handler is null when none was given. */
    public record ClientBound<T extends CustomPacketPayload>(String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    private static final Map<CustomPacketPayload.Type<?>, ClientBound<?>> CLIENT_BOUND = new ConcurrentHashMap<>();
    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    /** The registered client-bound payload of this type, or null. */
    public static ClientBound<?> clientBound(CustomPacketPayload.Type<?> type) { return CLIENT_BOUND.get(type); }

    /** A registrar for the given network version. */
    public PayloadRegistrar versioned(String version) { return new PayloadRegistrar(version); }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        CLIENT_BOUND.put(type, new ClientBound<>(version, codec, handler));
        return this;
    }

    /** With no client handler: the payload still travels, and the client drops it. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        return playToClient(type, codec, null);
    }
}
