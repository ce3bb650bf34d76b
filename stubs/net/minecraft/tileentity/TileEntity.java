package net.minecraft.tileentity;

/** Stand-in for Minecraft 1.16.5's tile entity; not the real class. */
public class TileEntity {
}
