package net.minecraft.resources;

/** Stand-in for Minecraft's Identifier (the 1.21.11+ name of ResourceLocation); not the real class. */
public final class Identifier {
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) { this.namespace = namespace; this.path = path; }

    /** {@code ns:path}, or {@code minecraft:path} when no namespace is given. */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof Identifier i && i.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
}
