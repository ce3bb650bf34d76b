package net.minecraft.client.entity.player;

import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft 1.16.5's client player; not the real class. The client's own player. */
public class ClientPlayerEntity extends PlayerEntity {
    public ClientPlayerEntity(UUID uuid, String name) { super(new Level(null, true), uuid, name); }
}
