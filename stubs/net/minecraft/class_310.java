// Stand-in for Minecraft's client (intermediary class_310); not the real class.
package net.minecraft;

/** The game client. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    /** The local player, null until the client is in a world. */
    public class_746 field_1724;

    public static class_310 method_1551() { return INSTANCE; }
}
