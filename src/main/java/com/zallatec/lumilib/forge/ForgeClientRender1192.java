/*
 * Draws a lock overlay over container screens on the client after each render of the screen.
 * ClientOverlayRules first resolves the open menu to a ranked inventory. Each menu slot index is
 * then mapped to a ranked slot. Slots that map and are locked for the local player's UUID get a
 * translucent dark fill and a one-pixel border in the color the inventory reports for that player
 * and slot.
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
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The annotation registers this class on the Forge bus for the client dist only, which is why
 * render is static.
 */
@Mod.EventBusSubscriber(modid = "lumilib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ForgeClientRender1192 {
    private ForgeClientRender1192() {
    }

    @SubscribeEvent
    public static void render(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
            return;
        }

        // When this field is null there is no UUID to check locks against, so nothing is drawn.
        if (Minecraft.m_91087_().f_91074_ == null) {
            return;
        }

        RankedInventory inventory =
            ClientOverlayRules.resolve(screen.m_6262_());

        if (inventory == null) {
            return;
        }

        UUID player =
            Minecraft.m_91087_().f_91074_.m_20148_();

        PoseStack pose = event.getPoseStack();

        for (int menuSlotIndex = 0; menuSlotIndex < screen.m_6262_().f_38839_.size(); menuSlotIndex++) {

            Slot slot =
                screen.m_6262_().f_38839_.get(menuSlotIndex);

            int index =
                ClientOverlayRules.rankedSlot(
                    inventory,
                    menuSlotIndex
                );

            // A negative result means the menu slot has no ranked counterpart, so it is never
            // overlaid.
            if (index < 0) {
                continue;
            }

            if (!ClientOverlayRules.locked(
                player,
                inventory,
                index
            )) {
                continue;
            }

            // Slot positions are relative to the container's top-left corner; adding the screen's
            // offsets turns them into screen coordinates.
            int x = slot.f_40220_ + screen.getGuiLeft();
            int y = slot.f_40221_ + screen.getGuiTop();

            // 0x88333333 is dark gray with alpha 0x88, about 53 percent opaque, so the item
            // underneath stays visible.
            GuiComponent.m_93172_(
                pose,
                x,
                y,
                x + 16,
                y + 16,
                0x88333333
            );

            outline(
                pose,
                x,
                y,
                inventory.borderColor(
                    player,
                    index
                )
            );
        }
    }

    private static void outline(
        PoseStack p,
        int x,
        int y,
        int color
    ) {

        // Because & binds before |, this keeps the low 24 color bits and forces full alpha. For
        // example, 0x00ff0000 becomes 0xffff0000, and any alpha the inventory supplied is
        // discarded.
        int c = 0xff000000 | color & 0xffffff;

        // The top, bottom, left and right edges are each a one-pixel band inside the same 16 by 16
        // square as the fill, so the corners are drawn twice.
        GuiComponent.m_93172_(p, x, y, x + 16, y + 1, c);

        GuiComponent.m_93172_(
            p,
            x,
            y + 15,
            x + 16,
            y + 16,
            c
        );

        GuiComponent.m_93172_(p, x, y, x + 1, y + 16, c);

        GuiComponent.m_93172_(
            p,
            x + 15,
            y,
            x + 16,
            y + 16,
            c
        );
    }
}
