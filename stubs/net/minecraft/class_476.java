// Stand-in for Minecraft's chest screen (intermediary class_476); not the real class.
package net.minecraft;

/** The screen of a chest's menu: its image is as tall as the rows need. */
public class class_476 extends class_465<class_1703> {
    public class_476(class_1703 menu, int rows) { super(menu); field_2779 = 114 + rows * 18; }
}
