package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft 1.16.5's entity; not the real class. It is the Mojang-named entity too,
 * so Forge's entity events return one type for both name families (the UUID getter
 * {@code func_110124_au} sits there).
 */
public abstract class Entity extends net.minecraft.world.entity.Entity {
    protected Entity(Level level, UUID uuid) { super(level, uuid); }

    /** getServer */
    public MinecraftServer func_184102_h() { return getServer(); }
}
