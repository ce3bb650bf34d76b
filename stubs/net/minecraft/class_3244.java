// Stand-in for Minecraft's play packet listener (intermediary class_3244); not the real class.
package net.minecraft;

/** A player's play connection on the server; the player under both its intermediary and Mojang getter. */
public class class_3244 {
    private final class_3222 player;

    public class_3244(class_3222 player) { this.player = player; }

    public class_3222 method_32311() { return player; }

    public class_3222 getPlayer() { return player; }
}
