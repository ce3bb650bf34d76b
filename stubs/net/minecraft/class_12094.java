// Stand-in for Minecraft's permission level (intermediary class_12094); not the real class.
package net.minecraft;

/** A permission level, 0 (everyone) to 4 (owners). */
public final class class_12094 {
    /** Game masters, level 2. */
    public static final class_12094 field_63198 = new class_12094(2);
    private final int level;

    public class_12094(int level) { this.level = level; }

    /** Whether this level is the given one or higher. */
    public boolean method_75028(class_12094 other) { return level >= other.level; }
}
