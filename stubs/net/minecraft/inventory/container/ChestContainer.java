package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;

/**
 * Stand-in for Minecraft 1.16.5's chest menu; not the real class. The chest's rows of nine slots
 * (menu indices first), then the player's 27 inventory slots and 9 hotbar slots.
 */
public class ChestContainer extends Container {
    public ChestContainer(PlayerInventory playerInventory, IInventory chest, int rows) {
        for (int row = 0; row < rows; row++)
            for (int column = 0; column < 9; column++) addSlot(new Slot(chest, column + row * 9, 8 + column * 18, 18 + row * 18));
        int offset = (rows - 4) * 18;
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                addSlot(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 103 + row * 18 + offset));
        for (int column = 0; column < 9; column++) addSlot(new Slot(playerInventory, column, 8 + column * 18, 161 + offset));
    }
}
