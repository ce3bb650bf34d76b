package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft 1.16.5's player; not the real class. A named entity with an inventory. */
public abstract class PlayerEntity extends Entity {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();

    protected PlayerEntity(Level level, UUID uuid, String name) { super(level, uuid); this.name = name; }

    @Override public String getScoreboardName() { return name; }
    public PlayerInventory getInventory() { return inventory; }
}
