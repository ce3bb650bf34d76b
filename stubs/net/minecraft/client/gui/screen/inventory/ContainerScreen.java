package net.minecraft.client.gui.screen.inventory;

import net.minecraft.inventory.container.Container;

/** Stand-in for Minecraft 1.16.5's container screen; not the real class. A screen showing a menu. */
public class ContainerScreen<T extends Container> {
    /** Read by name through reflection. */
    private final T container;

    public ContainerScreen(T container) { this.container = container; }
}
