// Stand-in for Minecraft's direction (intermediary class_2350); not the real class.
package net.minecraft;

/** A block face direction. */
public enum class_2350 {
}
