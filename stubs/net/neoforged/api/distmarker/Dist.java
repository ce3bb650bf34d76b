package net.neoforged.api.distmarker;

/** Stand-in for NeoForge's Dist; not the real enum. The physical side the game runs as. */
public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() { return this == CLIENT; }
}
