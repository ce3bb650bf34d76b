/*
 * Draws a lock overlay on the client over container-screen slots that ClientOverlayRules reports
 * as locked for the local player. On each foreground draw it resolves the screen's menu to a
 * RankedInventory and maps each menu slot index to a ranked slot index. For each locked slot it
 * fills the 16x16 square and then outlines it in the inventory's border colour for that player.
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
import net.minecraftforge.client.event.GuiContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "lumilib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ForgeClientRender1171 {
    private ForgeClientRender1171() {
    }

    @SubscribeEvent
    public static void foreground(GuiContainerEvent.DrawForeground event) {
        AbstractContainerScreen<?> screen = event.getGuiContainer();
        // Nothing is drawn while Minecraft.m_91087_().f_91074_ is null, since its m_142081_()
        // supplies the UUID used below.
        if (Minecraft.m_91087_().f_91074_ == null) return;
        RankedInventory inventory = ClientOverlayRules.resolve(screen.m_6262_());
        if (inventory == null) return;
        UUID player = Minecraft.m_91087_().f_91074_.m_142081_();
        PoseStack pose = event.getMatrixStack();
        for (int menuSlotIndex = 0; menuSlotIndex < screen.m_6262_().f_38839_.size(); menuSlotIndex++) {
            Slot slot = screen.m_6262_().f_38839_.get(menuSlotIndex);
            // A negative index means the menu slot has no ranked counterpart, so it is skipped.
            int index = ClientOverlayRules.rankedSlot(inventory, menuSlotIndex);
            if (index < 0 || !ClientOverlayRules.locked(player, inventory, index)) continue;
            int x = slot.f_40220_;
            int y = slot.f_40221_;
            GuiComponent.m_93172_(pose, x, y, x + 16, y + 16, 0x88333333);
            outline(pose, x, y, inventory.borderColor(player, index));
        }
    }

    private static void outline(PoseStack pose, int x, int y, int color) {
        // The top byte is forced to 0xFF so the outline is opaque whatever alpha the border colour
        // carried; for example 0x2200FF00 becomes 0xFF00FF00.
        int argb = 0xFF000000 | (color & 0xFFFFFF);
        // Four one-pixel strips, for the top, bottom, left and right edges of the 16x16 square.
        GuiComponent.m_93172_(pose, x, y, x + 16, y + 1, argb);
        GuiComponent.m_93172_(pose, x, y + 15, x + 16, y + 16, argb);
        GuiComponent.m_93172_(pose, x, y, x + 1, y + 16, argb);
        GuiComponent.m_93172_(pose, x + 15, y, x + 16, y + 16, argb);
    }
}
