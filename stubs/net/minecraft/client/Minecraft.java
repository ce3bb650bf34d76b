package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

/**
 * Stand-in for Minecraft's client; not the real class. One instance the console fills with its
 * local player. Mojang and Forge SRG names stand side by side.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    /** SRG name of {@link #player}; {@link #setPlayer} keeps the two the same. */
    public LocalPlayer f_91074_;

    public static Minecraft getInstance() { return INSTANCE; }
    public static Minecraft m_91087_() { return INSTANCE; }
    public static Minecraft func_71410_x() { return INSTANCE; }

    /** For the console: sets the local player (or null) under each of its names. */
    public void setPlayer(LocalPlayer localPlayer) { player = localPlayer; f_91074_ = localPlayer; }
}
