// Stand-in for Minecraft's client screen (intermediary class_437); not the real class.
package net.minecraft;

/** A client screen. */
public abstract class class_437 {
}
