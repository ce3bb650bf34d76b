// Stand-in for Minecraft's player manager (intermediary class_3324); not the real class.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.players.PlayerList;

/** The server's players online, under their intermediary names. */
public class class_3324 {
    private final PlayerList players;

    public class_3324(PlayerList players) { this.players = players; }

    /** The online player with this UUID, or null. */
    public class_3222 method_14602(UUID uuid) { return (class_3222) players.getPlayer(uuid); }
}
