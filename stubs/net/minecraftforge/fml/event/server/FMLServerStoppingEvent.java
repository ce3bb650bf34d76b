package net.minecraftforge.fml.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's server stopping event (1.16.5); not the real class. */
public class FMLServerStoppingEvent extends Event {
    private final MinecraftServer server;

    public FMLServerStoppingEvent(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }
}
