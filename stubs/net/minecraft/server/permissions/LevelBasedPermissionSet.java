package net.minecraft.server.permissions;

/** Stand-in for Minecraft's LevelBasedPermissionSet; not the real class. Permissions given by an operator level. */
public interface LevelBasedPermissionSet extends PermissionSet {
    PermissionLevel level();

    static LevelBasedPermissionSet forLevel(PermissionLevel level) { return () -> level; }
}
