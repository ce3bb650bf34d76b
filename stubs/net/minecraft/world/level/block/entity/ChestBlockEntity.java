package net.minecraft.world.level.block.entity;

/** Stand-in for Minecraft's ChestBlockEntity; not the real class. A single chest's 27 slots. */
public class ChestBlockEntity extends BaseContainerBlockEntity {
    public ChestBlockEntity() { super(27); }
}
