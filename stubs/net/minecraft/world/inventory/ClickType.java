package net.minecraft.world.inventory;

/** Stand-in for Minecraft's ClickType; not the real class. */
public enum ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
