package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;

/**
 * Stand-in for Minecraft's CommandSourceStack; not the real class. Who runs a command: the server
 * console (permission level 4) or a player (level 0). Everything sent to it is printed as
 * {@code [to NAME] text}. Mojang and Forge SRG names stand side by side.
 */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final String textName;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, String textName) {
        this.server = server; this.player = player; this.permissionLevel = permissionLevel; this.textName = textName;
    }

    /** The server console, permission level 4. */
    public CommandSourceStack(MinecraftServer server) { this(server, null, 4, "console"); }

    /** An ordinary (non-operator) player, permission level 0. */
    public CommandSourceStack(ServerPlayer player) { this(player.getServer(), player, 0, player.getScoreboardName()); }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public boolean m_6761_(int level) { return hasPermission(level); }
    public PermissionSet permissions() { return LevelBasedPermissionSet.forLevel(PermissionLevel.byId(permissionLevel)); }

    public MinecraftServer getServer() { return server; }
    public MinecraftServer m_81377_() { return server; }
    /** The player behind this source, or null for the console. */
    public ServerPlayer getPlayer() { return player; }
    public String getTextName() { return textName; }

    public void sendSystemMessage(Component message) { System.out.println("[to " + textName + "] " + message.getString()); }
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { sendSystemMessage(message.get()); }
    public void m_81354_(Component message, boolean broadcastToAdmins) { sendSystemMessage(message); }
    public void sendFailure(Component message) { sendSystemMessage(message); }
    public void m_81352_(Component message) { sendFailure(message); }
}
