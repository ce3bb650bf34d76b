package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

/** Stand-in for Minecraft 1.16.5's GUI helper; not the real class. Each fill is printed. */
public abstract class AbstractGui {
    /** fill */
    public static void func_238467_a_(MatrixStack matrix, int minX, int minY, int maxX, int maxY, int color) {
        GuiGraphicsExtractor.print(minX, minY, maxX, maxY, color);
    }
}
