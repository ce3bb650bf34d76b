package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Player; not the real class. A named entity with an inventory. */
public abstract class Player extends Entity {
    private final String name;
    private final Inventory inventory = new Inventory(this);

    protected Player(Level level, UUID uuid, String name) { super(level, uuid); this.name = name; }

    @Override public String getScoreboardName() { return name; }
    public Inventory getInventory() { return inventory; }
}
