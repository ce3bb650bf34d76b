/*
 * Makes a 1.16.5 channel over the 1.18+ channel, with PacketBuffer buffers.
 */
package net.minecraftforge.fml.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.simple.SimpleChannel;

/** Stand-in for Forge's network registry (1.16.5); not the real class. */
public final class NetworkRegistry {
    private NetworkRegistry() {}

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        return new SimpleChannel(new net.minecraftforge.network.simple.SimpleChannel(name, networkVersion, clientAcceptedVersions,
                serverAcceptedVersions, PacketBuffer::new));
    }
}
