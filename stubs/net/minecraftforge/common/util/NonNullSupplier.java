package net.minecraftforge.common.util;

/** Stand-in for Forge's non-null supplier; not the real class. */
@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
