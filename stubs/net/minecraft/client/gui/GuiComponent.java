package net.minecraft.client.gui;

/**
 * Stand-in for Minecraft's GuiComponent (1.17 to 1.19); not the real class. The pose stack
 * (com.mojang.blaze3d, another stand-in family) is taken as Object; each fill is printed.
 */
public abstract class GuiComponent {
    public static void m_93172_(Object poseStack, int minX, int minY, int maxX, int maxY, int color) {
        GuiGraphicsExtractor.print(minX, minY, maxX, maxY, color);
    }
}
