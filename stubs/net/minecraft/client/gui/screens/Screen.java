package net.minecraft.client.gui.screens;

/** Stand-in for Minecraft's Screen; not the real class. */
public abstract class Screen {
}
