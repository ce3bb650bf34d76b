package net.minecraft.client.gui;

/**
 * Stand-in for Minecraft's GuiGraphicsExtractor (the 26.x drawing context); not the real class.
 * Nothing is drawn: each filled rectangle is printed with its corners and ARGB colour.
 */
public class GuiGraphicsExtractor {
    public void fill(int minX, int minY, int maxX, int maxY, int color) { print(minX, minY, maxX, maxY, color); }

    static void print(int minX, int minY, int maxX, int maxY, int color) {
        System.out.println(String.format("fill %d,%d %d,%d #%08X", minX, minY, maxX, maxY, color));
    }
}
