package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Stand-in for Forge's simple channel (1.18+); not the real class, and the engine of the 1.16.5 and
 * 1.17.1 ones. A message sent to a player is encoded (message index, then the message) into a
 * packet buffer, decoded from it, and handed to the handler with a client context.
 */
public class SimpleChannel {
    /** The console's hook (not in Forge): told of each player whose client handled a message. */
    public static Consumer<Object> delivered = player -> {};

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Supplier<String> networkVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Supplier<? extends FriendlyByteBuf> buffers;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> networkVersion, Predicate<String> clientAcceptedVersions,
            Predicate<String> serverAcceptedVersions, Supplier<? extends FriendlyByteBuf> buffers) {
        this.name = name;
        this.networkVersion = networkVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
        this.buffers = buffers;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Client and server run the same version here: each side's predicate is asked about the other's.
        String version = networkVersion.get();
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version))
            throw new IllegalStateException("Channel " + name + " refuses network version " + version);
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message on " + name + ": " + message.getClass().getName());
        FriendlyByteBuf buffer = buffers.get();
        buffer.writeVarInt(out.index());
        out.encoder().accept(message, buffer);
        Message<Object> in = (Message<Object>) byIndex.get(buffer.readVarInt());
        NetworkEvent.Context context = new NetworkEvent.Context();
        in.handler().accept(in.decoder().apply(buffer), () -> context);
        if (context.getPacketHandled()) delivered.accept(target.player());
    }
}
