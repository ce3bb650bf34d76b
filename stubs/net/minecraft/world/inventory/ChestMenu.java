package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/**
 * Stand-in for Minecraft's ChestMenu; not the real class. The chest's rows of nine slots
 * (menu indices first), then the player's 27 inventory slots and 9 hotbar slots, at the game's
 * screen positions.
 */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(Inventory playerInventory, Container container, int rows) {
        this.container = container;
        for (int row = 0; row < rows; row++)
            for (int column = 0; column < 9; column++) addSlot(new Slot(container, column + row * 9, 8 + column * 18, 18 + row * 18));
        int offset = (rows - 4) * 18;
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                addSlot(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 103 + row * 18 + offset));
        for (int column = 0; column < 9; column++) addSlot(new Slot(playerInventory, column, 8 + column * 18, 161 + offset));
    }

    public Container getContainer() { return container; }
}
