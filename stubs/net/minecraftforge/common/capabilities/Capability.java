package net.minecraftforge.common.capabilities;

/** Stand-in for a Forge capability key, compared by identity; not the real class. */
public final class Capability<T> {
    private final String name;

    public Capability(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
