package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.ChestMenu;

/** Stand-in for Minecraft's ContainerScreen, a chest's screen; not the real class. Its image is as tall as the rows need. */
public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    public ContainerScreen(ChestMenu menu, int rows) { super(menu); imageHeight = 114 + rows * 18; }
}
