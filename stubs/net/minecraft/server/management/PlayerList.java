package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.ServerPlayerEntity;

/** Stand-in for Minecraft 1.16.5's player list; not the real class. The players online. */
public class PlayerList {
    private final List<ServerPlayerEntity> players = new ArrayList<>();

    /** getPlayers: the live list (the console adds and removes players in it). */
    public List<ServerPlayerEntity> func_181057_v() { return players; }
}
