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
    /** getGameProfile (Forge SRG name; the profile is a stand-in of authlib). */
    public com.mojang.authlib.GameProfile m_36316_() { return new com.mojang.authlib.GameProfile(getUUID(), name); }
}
