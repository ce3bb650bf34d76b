// Stand-in for Minecraft's client-side local player (intermediary class_746); not the real class.
package net.minecraft;

import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;

/** The player the client plays as, under its intermediary names. */
public class class_746 extends LocalPlayer {
    public class_746(UUID uuid, String name) { super(uuid, name); }

    public UUID method_5667() { return getUUID(); }
}
