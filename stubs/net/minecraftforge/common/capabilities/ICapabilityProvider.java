package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

/**
 * Stand-in for Forge's capability provider; not the real class. It has one method per side type
 * (1.16.5 {@code net.minecraft.util.Direction}, later {@code net.minecraft.core.Direction}), each
 * providing nothing unless overridden.
 */
public interface ICapabilityProvider {
    default <T> LazyOptional<T> getCapability(Capability<T> capability, net.minecraft.util.Direction side) { return LazyOptional.empty(); }

    default <T> LazyOptional<T> getCapability(Capability<T> capability, net.minecraft.core.Direction side) { return LazyOptional.empty(); }
}
