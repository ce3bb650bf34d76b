// Stand-in for Minecraft's drawing context (intermediary class_332); not the real class.
package net.minecraft;

import net.minecraft.client.gui.GuiGraphics;

/** The drawing context under its intermediary names; each fill is printed. */
public class class_332 extends GuiGraphics {
    public void method_25294(int minX, int minY, int maxX, int maxY, int color) { fill(minX, minY, maxX, maxY, color); }
}
