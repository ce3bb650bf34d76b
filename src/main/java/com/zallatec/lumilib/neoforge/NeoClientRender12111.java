/*
 * Draws a lock overlay on container screens after they render. Each menu slot is mapped by
 * ClientOverlayRules to an index in the resolved RankedInventory, and slots it reports as locked
 * for the local player get a translucent grey fill and a one-pixel border.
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

public final class NeoClientRender12111 {
    private NeoClientRender12111() { }
    public static void register() { NeoForge.EVENT_BUS.addListener(NeoClientRender12111::render); }

    private static void render(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        RankedInventory inventory = ClientOverlayRules.resolve(screen.getMenu());
        if (inventory == null) return;
        UUID player = mc.player.getUUID();
        GuiGraphics g = event.getGuiGraphics();
        for (int menuSlotIndex = 0; menuSlotIndex < screen.getMenu().slots.size(); menuSlotIndex++) {
            Slot slot = screen.getMenu().slots.get(menuSlotIndex);
            int i = ClientOverlayRules.rankedSlot(inventory, menuSlotIndex);
            // A negative index means the menu slot has no ranked counterpart, so it is skipped
            // like an unlocked slot.
            if (i < 0 || !ClientOverlayRules.locked(player, inventory, i)) continue;
            // Slot positions are relative to the container background, so adding the screen's left
            // and top offsets gives screen coordinates.
            int x = slot.x + screen.getGuiLeft(), y = slot.y + screen.getGuiTop();
            // Keeps the low 24 colour bits and forces alpha 0xaa; for example, 0xff123456 becomes
            // 0xaa123456.
            int c = 0xaa000000 | (inventory.borderColor(player, i) & 0xffffff);
            g.fill(x, y, x + 16, y + 16, 0x55333333);
            g.fill(x, y, x + 16, y + 1, c);
            g.fill(x, y + 15, x + 16, y + 16, c);
            g.fill(x, y, x + 1, y + 16, c);
            g.fill(x + 15, y, x + 16, y + 16, c);
        }
    }
}
