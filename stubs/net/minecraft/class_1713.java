// Stand-in for Minecraft's click type (intermediary class_1713); not the real class.
package net.minecraft;

/** The kind of a click in a container menu: pick up, quick move, swap, throw, quick craft. */
public enum class_1713 {
    field_7790, field_7794, field_7791, field_7795, field_7789
}
