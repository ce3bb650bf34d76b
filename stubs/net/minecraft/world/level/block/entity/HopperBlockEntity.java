package net.minecraft.world.level.block.entity;

/**
 * Stand-in for Minecraft's HopperBlockEntity; not the real class. Its five slots; the transfer
 * methods that the mixins name by string are not here (no Mixin runtime is built).
 */
public class HopperBlockEntity extends BaseContainerBlockEntity {
    public HopperBlockEntity() { super(5); }
}
