/*
 * Draws a lock overlay on the client over menu slots the local player may not use. foreground
 * reads the screen's container by reflection and asks ClientOverlayRules for its ranked inventory.
 * It then maps each menu slot to a ranked index, and where that index is locked for the player's
 * UUID, it shades the slot and frames it in the inventory's border colour.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.render.ClientOverlayRules;
import com.zallatec.lumilib.storage.RankedInventory;
import com.mojang.blaze3d.matrix.MatrixStack;

import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "lumilib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ForgeClientRender1165 {
    private ForgeClientRender1165() {}

    @SubscribeEvent
    public static void foreground(GuiContainerEvent.DrawForeground event) {
        ContainerScreen<?> screen = event.getGuiContainer();
        // When field_71439_g is null there is no UUID to check, so nothing is drawn.
        if (Minecraft.func_71410_x().field_71439_g == null) return;
        Container container;
        try {
            Field field = ContainerScreen.class.getDeclaredField("container");
            field.setAccessible(true);
            container = (Container) field.get(screen);
        } catch (ReflectiveOperationException ignored) { return; }
        RankedInventory inventory = ClientOverlayRules.resolve(container);
        if (inventory == null) return;
        UUID player = Minecraft.func_71410_x().field_71439_g.func_110124_au();
        MatrixStack pose = event.getMatrixStack();
        for (int menuSlotIndex = 0; menuSlotIndex < container.field_75151_b.size(); menuSlotIndex++) {
            Slot slot = container.field_75151_b.get(menuSlotIndex);
            // A negative index means the menu slot has no ranked counterpart, so it is skipped.
            int index = ClientOverlayRules.rankedSlot(inventory, menuSlotIndex);
            if (index >= 0 && ClientOverlayRules.locked(player, inventory, index)) {
                int x = slot.field_75223_e;
                int y = slot.field_75221_f;
                // 0x88333333 is a partly transparent grey, drawn under the opaque border.
                AbstractGui.func_238467_a_(pose, x, y, x + 16, y + 16, 0x88333333);
                outline(pose, x, y, inventory.borderColor(player, index));
            }
        }
    }

    private static void outline(MatrixStack matrix, int x, int y, int color) {
        // Alpha is forced to full and the low 24 bits are kept, so 0x12ABCDEF becomes 0xFFABCDEF.
        int argb = 0xFF000000 | (color & 0x00FFFFFF);
        // Four one-pixel strips (top, bottom at y + 15, left, right at x + 15) make a 16 by 16
        // frame.
        AbstractGui.func_238467_a_(matrix, x, y, x + 16, y + 1, argb);
        AbstractGui.func_238467_a_(matrix, x, y + 15, x + 16, y + 16, argb);
        AbstractGui.func_238467_a_(matrix, x, y, x + 1, y + 16, argb);
        AbstractGui.func_238467_a_(matrix, x + 15, y, x + 16, y + 16, argb);
    }
}
