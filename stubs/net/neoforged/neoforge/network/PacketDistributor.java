package net.neoforged.neoforge.network;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Stand-in for NeoForge's PacketDistributor; not the real class. Sends payloads to a player's
 * client: each is written with its registered codec into a packet buffer, read back from it, and
 * the result handed to the registered client handler.
 */
public final class PacketDistributor {
    /** The console's hook (not in NeoForge): told of each player whose client received payloads. */
    public static Consumer<ServerPlayer> delivered = player -> {};
    private static final IPayloadContext CONTEXT = new IPayloadContext() {};

    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload more : payloads) deliver(more);
        delivered.accept(player);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload) {
        PayloadRegistrar.ClientBound registered = PayloadRegistrar.clientBound(payload.type());
        if (registered == null) throw new IllegalArgumentException("Payload type is not registered: " + payload.type());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registered.codec().encode(buf, payload);
        CustomPacketPayload received = (CustomPacketPayload) registered.codec().decode(buf);
        if (registered.handler() != null) registered.handler().handle(received, CONTEXT);
    }
}
