/*
 * Makes a 1.17.1 channel over the 1.18+ channel, with FriendlyByteBuf buffers.
 */
package net.minecraftforge.fmllegacy.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fmllegacy.network.simple.SimpleChannel;

/** Stand-in for Forge's network registry (1.17.1); not the real class. */
public final class NetworkRegistry {
    private NetworkRegistry() {}

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        return new SimpleChannel(new net.minecraftforge.network.simple.SimpleChannel(name, networkVersion, clientAcceptedVersions,
                serverAcceptedVersions, FriendlyByteBuf::new));
    }
}
