package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft 1.16.5's server player; not the real class. A player on the server. */
public class ServerPlayerEntity extends PlayerEntity {
    public ServerPlayerEntity(MinecraftServer server, UUID uuid, String name) { super(new Level(server, false), uuid, name); }
}
