/*
 * Runs 1.17.1 messages on the 1.18+ channel, giving handlers a 1.17.1 context.
 */
package net.minecraftforge.fmllegacy.network.simple;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.fmllegacy.network.NetworkEvent;
import net.minecraftforge.fmllegacy.network.PacketDistributor;

/** Stand-in for Forge's simple channel (1.17.1); not the real class. It runs on the 1.18+ one. */
public class SimpleChannel {
    private final net.minecraftforge.network.simple.SimpleChannel channel;

    public SimpleChannel(net.minecraftforge.network.simple.SimpleChannel channel) { this.channel = channel; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        channel.registerMessage(index, type, encoder, decoder, (m, context) -> {
            NetworkEvent.Context own = new NetworkEvent.Context();
            handler.accept(m, () -> own);
            context.get().setPacketHandled(own.getPacketHandled());
        });
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) { channel.send(target, message); }
}
