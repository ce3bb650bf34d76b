package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in for Minecraft's AbstractContainerScreen; not the real class. A screen showing a menu. */
public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    /** The size of the screen's image, and where its top-left corner lies on screen. */
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu) { this.menu = menu; }

    /** init: lays the screen out in a window of this scaled size, its image centred. */
    public void init(int width, int height) { leftPos = (width - imageWidth) / 2; topPos = (height - imageHeight) / 2; }

    public T getMenu() { return menu; }
    public T m_6262_() { return menu; }
    /** Forge's and NeoForge's getters of leftPos and topPos. */
    public int getGuiLeft() { return leftPos; }
    public int getGuiTop() { return topPos; }
}
