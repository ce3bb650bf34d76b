package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ServerPlayer; not the real class. A player on the server, in a server-side level. */
public class ServerPlayer extends Player {
    public ServerPlayer(MinecraftServer server, UUID uuid, String name) { super(new Level(server, false), uuid, name); }

    public void m_213846_(Component message) { sendSystemMessage(message); }
}
