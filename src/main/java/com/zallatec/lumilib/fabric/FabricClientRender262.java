/*
 * Draws a lock overlay on container screens. register attaches render to each screen as that
 * screen initializes, so render runs after the screen's foreground is drawn. render stops for
 * screens that are not containers, when there is no local player, and for menus that
 * ClientOverlayRules cannot resolve. It then maps each menu slot to a ranked index and shades the
 * slots reported as locked for the local player. Slot coordinates are relative to the screen, so
 * position reads the screen's left and top offsets by reflection.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.render.ClientOverlayRules;
import com.zallatec.lumilib.storage.RankedInventory;

import java.util.UUID;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

public final class FabricClientRender262 {
    private FabricClientRender262() {}

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) ->
                ScreenEvents.afterForeground(screen).register(FabricClientRender262::render));
    }

    private static void render(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (!(screen instanceof AbstractContainerScreen<?> container)) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }

        RankedInventory inventory = ClientOverlayRules.resolve(container.getMenu());
        if (inventory == null) {
            return;
        }

        UUID playerId = minecraft.player.getUUID();

        for (int menuSlotIndex = 0; menuSlotIndex < container.getMenu().slots.size(); menuSlotIndex++) {
            Slot slot = container.getMenu().slots.get(menuSlotIndex);
            // A negative index means the slot has no ranked counterpart, and the slot is not
            // drawn.
            int rankedIndex = ClientOverlayRules.rankedSlot(inventory, menuSlotIndex);
            if (rankedIndex < 0 || !ClientOverlayRules.locked(playerId, inventory, rankedIndex)) {
                continue;
            }

            // Translucent shade over the locked slot, framed by a one-pixel border in the rank colour.
            int x = slot.x + position(container, "leftPos");
            int y = slot.y + position(container, "topPos");
            // Keeps the RGB of the rank colour and forces alpha to 0xAA, so 0xFFFF0000 becomes
            // 0xAAFF0000.
            int border = 0xAA000000 | (inventory.borderColor(playerId, rankedIndex) & 0x00FFFFFF);
            graphics.fill(x, y, x + 16, y + 16, 0x55333333);
            graphics.fill(x, y, x + 16, y + 1, border);
            graphics.fill(x, y + 15, x + 16, y + 16, border);
            graphics.fill(x, y, x + 1, y + 16, border);
            graphics.fill(x + 15, y, x + 16, y + 16, border);
        }
    }

    private static int position(Object screen, String name) {
        try {
            // Looks for the field only on the direct superclass of the screen's runtime class. Any
            // reflection failure returns 0, so the shading is then placed relative to the screen's
            // origin.
            var field = screen.getClass().getSuperclass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(screen);
        } catch (ReflectiveOperationException ignored) {
            return 0;
        }
    }
}
