package net.minecraft.world.level.block.entity;

/** Stand-in for Minecraft's BlockEntity; not the real class. */
public class BlockEntity {
}
