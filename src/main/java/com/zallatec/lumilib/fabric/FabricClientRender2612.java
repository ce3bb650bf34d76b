/*
 * Draws a grey fill and coloured outline over each container slot that is locked for the local
 * player. After a screen initializes, a draw hook is attached to it. On each draw,
 * ClientOverlayRules resolves rules for the open menu, maps every menu slot to a ranked index and
 * decides whether it is locked. Screen offsets are read by reflection.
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

/** Draws the shared rank lock overlay on Fabric container screens. */
public final class FabricClientRender2612 {
    private FabricClientRender2612() {
    }

    public static void register() {
        // Every initialized screen gets a listener, so non-container screens are filtered inside
        // render.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) ->
                ScreenEvents.afterExtract(screen).register(FabricClientRender2612::render));
    }

    private static void render(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        if (!(screen instanceof AbstractContainerScreen<?> container)) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        RankedInventory rules = ClientOverlayRules.resolve(container.getMenu());
        if (rules == null) return;
        UUID player = mc.player.getUUID();
        for (int i = 0; i < container.getMenu().slots.size(); i++) {
            Slot slot = container.getMenu().slots.get(i);
            int rankedIndex = ClientOverlayRules.rankedSlot(rules, i);
            // A negative index marks a slot outside the ranked inventory. Such slots and unlocked
            // ones are skipped.
            if (rankedIndex < 0 || !ClientOverlayRules.locked(player, rules, rankedIndex)) continue;
            int x = slot.x + position(container, "leftPos");
            int y = slot.y + position(container, "topPos");
            // Forces alpha to 0xAA and keeps the rank's RGB, for example 0x12FF8800 becomes
            // 0xAAFF8800.
            int border = 0xAA000000 | (rules.borderColor(player, rankedIndex) & 0x00FFFFFF);
            // A translucent fill covers the 16x16 slot, then four one-pixel edges are drawn.
            graphics.fill(x, y, x + 16, y + 16, 0x55333333);
            graphics.fill(x, y, x + 16, y + 1, border);
            graphics.fill(x, y + 15, x + 16, y + 16, border);
            graphics.fill(x, y, x + 1, y + 16, border);
            graphics.fill(x + 15, y, x + 16, y + 16, border);
        }
    }

    /**
     * Reads an int field declared on the screen's direct superclass. On any reflection failure it
     * returns 0, which leaves the overlay unshifted.
     */
    private static int position(Object screen, String field) {
        try {
            var declared = screen.getClass().getSuperclass().getDeclaredField(field);
            declared.setAccessible(true);
            return declared.getInt(screen);
        } catch (ReflectiveOperationException ignored) {
            return 0;
        }
    }
}
