// Stand-in for Minecraft's item stack (intermediary class_1799); not the real class.
package net.minecraft;

/** A stack of items. */
public class class_1799 {
}
