package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's LocalPlayer; not the real class. The client's own player, in a client-side level. */
public class LocalPlayer extends Player {
    public LocalPlayer(UUID uuid, String name) { super(new Level(null, true), uuid, name); }
}
