// Stand-in for Minecraft's player entity (intermediary class_1657); not the real class.
package net.minecraft;

import java.util.UUID;

/** A player in a world. */
public class class_1657 {
    private final UUID uuid;
    private final class_1937 world;

    public class_1657(UUID uuid, class_1937 world) {
        this.uuid = uuid;
        this.world = world;
    }

    public UUID method_5667() { return uuid; }

    public class_1937 method_37908() { return world; }

    /** The player's world (the 1.21.11 form). */
    public class_1937 method_73183() { return world; }
}
