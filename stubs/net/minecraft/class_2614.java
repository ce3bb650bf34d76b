// Stand-in for Minecraft's hopper block entity (intermediary class_2614); not the real class.
package net.minecraft;

/** The hopper; only a Mixin target here (no Mixin runtime is built). */
public class class_2614 {
}
