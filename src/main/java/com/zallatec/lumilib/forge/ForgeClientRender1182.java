/*
 * Draws a lock overlay on the client over container screen slots that are locked for the local
 * player. On each DrawForeground it resolves the screen's menu to a RankedInventory through
 * ClientOverlayRules. It then maps each menu slot to a ranked slot index. Locked slots get a
 * translucent 16x16 fill and a one-pixel border in the inventory's colour for that player.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.render.ClientOverlayRules;
import com.zallatec.lumilib.storage.RankedInventory;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only Forge 1.18.2 lock overlay renderer. */
@Mod.EventBusSubscriber(modid = "lumilib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ForgeClientRender1182 {
    private ForgeClientRender1182() {
    }

    @SubscribeEvent
    public static void foreground(ContainerScreenEvent.DrawForeground event) {
        AbstractContainerScreen<?> screen = event.getContainerScreen();
        // Returns early when f_91074_ is null, since its id is read below.
        if (Minecraft.m_91087_().f_91074_ == null) return;

        RankedInventory inventory = ClientOverlayRules.resolve(screen.m_6262_());
        // A menu with no ranked inventory gets no overlay.
        if (inventory == null) return;

        UUID player = Minecraft.m_91087_().f_91074_.m_142081_();
        PoseStack pose = event.getPoseStack();
        // Walks every slot in the menu's list; rankedSlot maps a menu index to a ranked index, and
        // a negative result means the slot is not part of the inventory.
        for (int menuSlotIndex = 0; menuSlotIndex < screen.m_6262_().f_38839_.size(); menuSlotIndex++) {
            Slot slot = screen.m_6262_().f_38839_.get(menuSlotIndex);
            int index = ClientOverlayRules.rankedSlot(inventory, menuSlotIndex);
            if (index < 0 || !ClientOverlayRules.locked(player, inventory, index)) continue;
            int x = slot.f_40220_;
            int y = slot.f_40221_;
            // Dark fill with alpha 0x88 out of 0xFF, so the item beneath stays partly visible.
            GuiComponent.m_93172_(pose, x, y, x + 16, y + 16, 0x88333333);
            outline(pose, x, y, inventory.borderColor(player, index));
        }
    }

    /** Draws an opaque one-pixel outline around a 16x16 slot. */
    private static void outline(PoseStack pose, int x, int y, int color) {
        // Forces full alpha and keeps the low 24 colour bits, e.g. 0x00FF0000 becomes 0xFFFF0000.
        int argb = 0xFF000000 | (color & 0xFFFFFF);
        // The four strips are the top row, bottom row, left column and right column; corner pixels
        // are drawn twice in the same colour.
        GuiComponent.m_93172_(pose, x, y, x + 16, y + 1, argb);
        GuiComponent.m_93172_(pose, x, y + 15, x + 16, y + 16, argb);
        GuiComponent.m_93172_(pose, x, y, x + 1, y + 16, argb);
        GuiComponent.m_93172_(pose, x + 15, y, x + 16, y + 16, argb);
    }
}
