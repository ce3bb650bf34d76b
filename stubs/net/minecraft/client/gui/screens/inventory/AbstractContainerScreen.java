package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in for Minecraft's AbstractContainerScreen; not the real class. A screen showing a menu. */
public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;

    public AbstractContainerScreen(T menu) { this.menu = menu; }

    public T getMenu() { return menu; }
    public T m_6262_() { return menu; }
}
