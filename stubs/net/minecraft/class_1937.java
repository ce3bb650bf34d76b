// Stand-in for Minecraft's world (intermediary class_1937); not the real class.
package net.minecraft;

/** A world, on the server or on the client side. */
public class class_1937 {
    /** Whether this is the client's copy of the world. */
    public final boolean field_9236;

    public class_1937(boolean clientSide) { this.field_9236 = clientSide; }

    /** Whether this is the client's copy of the world (the 1.21.11 form). */
    public boolean method_8608() { return field_9236; }
}
