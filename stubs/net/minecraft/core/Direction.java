package net.minecraft.core;

/** Stand-in for Minecraft's Direction; not the real class. */
public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
