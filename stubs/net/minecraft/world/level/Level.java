package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's Level; not the real class. Which side it lives on and its server. */
public class Level {
    private final MinecraftServer server;
    private final boolean clientSide;

    public Level(MinecraftServer server, boolean clientSide) { this.server = server; this.clientSide = clientSide; }

    public MinecraftServer getServer() { return server; }
    public boolean isClientSide() { return clientSide; }
}
