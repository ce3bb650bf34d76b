// Stand-in for Minecraft's container interface (intermediary class_1263); not the real class.
package net.minecraft;

/** Something that holds item slots: a chest, a hopper, a player's inventory. */
public interface class_1263 {
}
