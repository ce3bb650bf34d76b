// Stand-in for Minecraft's level-based permission set (intermediary class_12086); not the real class.
package net.minecraft;

/** Permissions given by one permission level. */
@FunctionalInterface
public interface class_12086 {
    class_12094 method_75009();
}
