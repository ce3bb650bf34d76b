// Stand-in for Minecraft's server player (intermediary class_3222); not the real class.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A player on the server, under its intermediary names; it is the Mojang-named ServerPlayer too. */
public class class_3222 extends ServerPlayer {
    public class_3222(MinecraftServer server, UUID uuid, String name) { super(server, uuid, name); }

    public UUID method_5667() { return getUUID(); }
}
