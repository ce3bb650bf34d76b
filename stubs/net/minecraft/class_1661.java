// Stand-in for Minecraft's player inventory (intermediary class_1661); not the real class.
package net.minecraft;

/** A player's own inventory. */
public class class_1661 implements class_1263 {
}
