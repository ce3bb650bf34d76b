package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's Entity; not the real class. A UUID in a level. Mojang and Forge SRG
 * names stand side by side.
 */
public abstract class Entity {
    private final Level level;
    private final UUID uuid;

    protected Entity(Level level, UUID uuid) { this.level = level; this.uuid = uuid; }

    public UUID getUUID() { return uuid; }
    public UUID m_142081_() { return uuid; }
    public UUID m_20148_() { return uuid; }

    public Level level() { return level; }
    /** The server of the entity's level (null on the client). */
    public MinecraftServer getServer() { return level.getServer(); }
    public MinecraftServer m_20194_() { return getServer(); }

    public String getScoreboardName() { return uuid.toString(); }

    /** A message to this entity, printed as {@code [to NAME] text}. */
    public void sendSystemMessage(Component message) { System.out.println("[to " + getScoreboardName() + "] " + message.getString()); }
}
