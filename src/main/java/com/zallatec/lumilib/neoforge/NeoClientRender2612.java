/*
 * Draws a shaded, rank-colored frame over each locked slot of an open container screen on the
 * client. register adds render as a post-render listener, so the overlay is painted on top of the
 * finished screen. render gets the ranked inventory behind the menu from ClientOverlayRules, maps
 * each menu slot to a ranked slot, and marks only the slots that are locked for the local player.
 */
package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.render.ClientOverlayRules;
import com.zallatec.lumilib.storage.RankedInventory;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client-only slot overlay. */
public final class NeoClientRender2612 {
    private NeoClientRender2612() {}

    /** Installs the native NeoForge post-render hook. */
    public static void register() { NeoForge.EVENT_BUS.addListener(NeoClientRender2612::render); }

    private static void render(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        RankedInventory inventory = ClientOverlayRules.resolve(screen.getMenu());
        if (inventory == null) return;
        UUID player = mc.player.getUUID();
        GuiGraphicsExtractor g = event.getGuiGraphics();
        for (int menuSlotIndex = 0; menuSlotIndex < screen.getMenu().slots.size(); menuSlotIndex++) {
            Slot slot = screen.getMenu().slots.get(menuSlotIndex);
            // A negative index means the menu slot is outside the ranked inventory.
            int rankedIndex = ClientOverlayRules.rankedSlot(inventory, menuSlotIndex);
            if (rankedIndex < 0 || !ClientOverlayRules.locked(player, inventory, rankedIndex)) continue;
            int x = slot.x + screen.getGuiLeft();
            int y = slot.y + screen.getGuiTop();
            // Alpha becomes 0xaa and the low 24 color bits are kept, so 0x12ff8800 gives
            // 0xaaff8800.
            int c = 0xaa000000 | (inventory.borderColor(player, rankedIndex) & 0xffffff);
            // Shaded fill with a one-pixel border in the rank color.
            g.fill(x, y, x + 16, y + 16, 0x55333333);
            // Top and bottom rows, then left and right columns, each one pixel wide inside the
            // 16-pixel square.
            g.fill(x, y, x + 16, y + 1, c); g.fill(x, y + 15, x + 16, y + 16, c);
            g.fill(x, y, x + 1, y + 16, c); g.fill(x + 15, y, x + 16, y + 16, c);
        }
    }
}
