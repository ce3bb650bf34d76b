package net.minecraftforge.common.util;

import java.util.Optional;

/** Stand-in for Forge's lazily created capability value; not the real class. */
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T value;

    private LazyOptional(NonNullSupplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) { return new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    /** Creates the value on first use, then returns the same one. */
    public Optional<T> resolve() {
        if (supplier != null && value == null) value = supplier.get();
        return Optional.ofNullable(value);
    }
}
