package net.minecraft.client.gui;

/**
 * Stand-in for Minecraft's GuiGraphics (1.20 to 1.21.x); not the real class. A subtype of
 * GuiGraphicsExtractor so one ScreenEvent serves both names; Forge SRG names added.
 */
public class GuiGraphics extends GuiGraphicsExtractor {
    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) { fill(minX, minY, maxX, maxY, color); }

    /** renderOutline: a one-pixel frame of width by height, drawn as four fills. */
    public void m_280637_(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }
}
