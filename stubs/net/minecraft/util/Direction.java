package net.minecraft.util;

/** Stand-in for Minecraft 1.16.5's direction; not the real class. */
public enum Direction { DOWN, UP }
