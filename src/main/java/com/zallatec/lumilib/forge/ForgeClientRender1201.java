/*
 * Draws a lock overlay on container screens for the local player. On each foreground render event
 * it resolves the ranked inventory behind the screen and maps every slot index to a ranked slot.
 * For each ranked slot that is locked for that player, it paints a translucent dark square and a
 * rank-coloured outline over the slot's 16×16 area.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.render.ClientOverlayRules;
import com.zallatec.lumilib.storage.RankedInventory;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client rendering of locked-slot overlays for Forge. */
@Mod.EventBusSubscriber(modid = "lumilib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ForgeClientRender1201 {

    private ForgeClientRender1201() {}

    @SubscribeEvent
    public static void foreground(ContainerScreenEvent.Render.Foreground event) {
        AbstractContainerScreen<?> screen = event.getContainerScreen();
        // Without a local player there is no UUID to check locks against, so nothing is drawn.
        if (Minecraft.m_91087_().f_91074_ == null) return;
        UUID player = Minecraft.m_91087_().f_91074_.m_20148_();
        GuiGraphics graphics = event.getGuiGraphics();
        RankedInventory inventory = ClientOverlayRules.resolve(screen.m_6262_());
        if (inventory == null) return;
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot slot = screen.m_6262_().f_38839_.get(i);
            int ranked = ClientOverlayRules.rankedSlot(inventory, i);
            // A negative ranked index marks a slot that lies outside the ranked inventory, and
            // that slot gets no overlay.
            if (ranked < 0 || !ClientOverlayRules.locked(player, inventory, ranked)) continue;
            int x = slot.f_40220_;
            int y = slot.f_40221_;
            // Alpha is forced to opaque whatever borderColor returns, so a colour of 0x55AAFF
            // becomes 0xFF55AAFF.
            int border = 0xff000000 | (inventory.borderColor(player, ranked) & 0x00FFFFFF);
            // This call takes corner coordinates and the next takes width and height; the 0x88
            // alpha makes the dark fill partly transparent.
            graphics.m_280509_(x, y, x + 16, y + 16, 0x88333333);
            graphics.m_280637_(x, y, 16, 16, border);
        }
    }
}
