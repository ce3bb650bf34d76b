package net.minecraft.server.permissions;

/** Stand-in for Minecraft's PermissionLevel; not the real class. Operator levels 0 to 4. */
public enum PermissionLevel {
    ALL, MODERATORS, GAMEMASTERS, ADMINS, OWNERS;

    public int id() { return ordinal(); }

    public static PermissionLevel byId(int id) { return values()[Math.max(0, Math.min(id, OWNERS.ordinal()))]; }

    public boolean isEqualOrHigherThan(PermissionLevel other) { return compareTo(other) >= 0; }
}
