// Stand-in for Minecraft's container screen (intermediary class_465); not the real class.
package net.minecraft;

/** The client screen of an open container menu. */
public class class_465<T extends class_1703> extends class_437 {
    private final T menu;

    public class_465(T menu) { this.menu = menu; }

    public T method_17577() { return menu; }
}
