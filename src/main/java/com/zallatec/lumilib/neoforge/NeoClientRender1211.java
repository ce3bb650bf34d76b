/*
 * Draws a frame over locked slots in container screens after each screen renders. register hooks
 * render onto the game event bus. Each frame, render asks ClientOverlayRules for the ranked
 * inventory behind the open menu and maps every menu slot to a ranked index. For each slot locked
 * to the local player, it calls border at that slot's screen position.
 */
package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.render.ClientOverlayRules;
import com.zallatec.lumilib.storage.RankedInventory;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class NeoClientRender1211 {
    private NeoClientRender1211() {}
    public static void register() { NeoForge.EVENT_BUS.addListener(NeoClientRender1211::render); }
    /**
     * Slot coordinates are relative to the container panel, so guiLeft and guiTop are added. A
     * negative index means the menu slot has no ranked counterpart, so that slot is skipped.
     */
    private static void render(ScreenEvent.Render.Post event) { if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return; Minecraft mc = Minecraft.getInstance(); if (mc.player == null) return; RankedInventory inventory = ClientOverlayRules.resolve(screen.getMenu()); if (inventory == null) return; UUID player = mc.player.getUUID(); GuiGraphics g = event.getGuiGraphics(); for (int menuSlotIndex = 0; menuSlotIndex < screen.getMenu().slots.size(); menuSlotIndex++) { Slot slot = screen.getMenu().slots.get(menuSlotIndex); int index = ClientOverlayRules.rankedSlot(inventory, menuSlotIndex); if (index < 0 || !ClientOverlayRules.locked(player, inventory, index)) continue; int x = slot.x + screen.getGuiLeft(); int y = slot.y + screen.getGuiTop(); border(g, x, y, inventory.borderColor(player, index)); } }
    /**
     * Only the color's low 24 bits are kept, and the alpha is forced to 0xaa, so 0x00ff00 becomes
     * 0xaa00ff00. A translucent grey first fills the 16×16 slot, then four one-pixel edges are
     * drawn over it.
     */
    private static void border(GuiGraphics g, int x, int y, int color) { int c = 0xaa000000 | (color & 0xffffff); g.fill(x, y, x + 16, y + 16, 0x55333333); g.fill(x, y, x + 16, y + 1, c); g.fill(x, y + 15, x + 16, y + 16, c); g.fill(x, y, x + 1, y + 16, c); g.fill(x + 15, y, x + 16, y + 16, c); }
}
