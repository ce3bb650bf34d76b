package net.minecraft.world.inventory;

/** Stand-in for Minecraft's ContainerInput (the 26.x name of ClickType); not the real class. */
public enum ContainerInput { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
