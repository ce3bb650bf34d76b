package net.minecraft.server.permissions;

/** Stand-in for Minecraft's PermissionSet (1.21.11+); not the real class. What a command source may do. */
public interface PermissionSet {
}
