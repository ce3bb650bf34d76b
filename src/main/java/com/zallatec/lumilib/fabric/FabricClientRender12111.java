/*
 * Draws a darkened 16 by 16 square with a coloured border over each locked ranked slot in
 * class_465 screens. register attaches a render listener to every screen after its init. render
 * keeps only class_465 screens whose menu ClientOverlayRules resolves to a ranked inventory. For
 * each menu slot, it asks whether the slot maps to a rank slot that is locked for the local
 * player's UUID. Slot coordinates are relative, so position() adds screen offsets read by
 * reflection.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.render.ClientOverlayRules;
import com.zallatec.lumilib.storage.RankedInventory;

import java.lang.reflect.Field;
import java.util.UUID;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_1735;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

public final class FabricClientRender12111 {

    private FabricClientRender12111() {
    }

    public static void register() {
        // The listener is attached to each screen instance after its init, so screens opened later
        // are covered too.
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) ->
                ScreenEvents.afterRender(screen).register(FabricClientRender12111::render)
        );
    }

    private static void render(class_437 currentScreen, class_332 graphics, int mouseX, int mouseY, float delta) {
        if (!(currentScreen instanceof class_465<?> screen)) {
            return;
        }
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) {
            return;
        }
        RankedInventory inv = ClientOverlayRules.resolve(screen.method_17577());
        if (inv == null) {
            return;
        }
        UUID playerId = mc.field_1724.method_5667();
        for (int menuSlotIndex = 0; menuSlotIndex < screen.method_17577().field_7761.size(); menuSlotIndex++) {
            class_1735 slot = screen.method_17577().field_7761.get(menuSlotIndex);
            int rankIndex = ClientOverlayRules.rankedSlot(inv, menuSlotIndex);
            // A negative rankIndex marks a menu slot outside the ranked inventory; such slots and
            // unlocked slots are skipped.
            if (rankIndex < 0 || !ClientOverlayRules.locked(playerId, inv, rankIndex)) {
                continue;
            }
            int x = slot.field_7873 + position(screen, "field_2776");
            int y = slot.field_7872 + position(screen, "field_2800");
            // Darken the locked slot and draw a one-pixel border in the rank's color
            int color = 0xAA000000 | (inv.borderColor(playerId, rankIndex) & 0x00FFFFFF);
            graphics.method_25294(x, y, x + 16, y + 16, 0x55333333);
            graphics.method_25294(x, y, x + 16, y + 1, color);
            graphics.method_25294(x, y + 15, x + 16, y + 16, color);
            graphics.method_25294(x, y, x + 1, y + 16, color);
            graphics.method_25294(x + 15, y, x + 16, y + 16, color);
        }
    }

    private static int position(Object screen, String name) {
        try {
            // Only the direct superclass of the runtime class is searched; any reflective failure
            // yields 0, so the overlay is drawn without that offset.
            Field field = screen.getClass().getSuperclass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(screen);
        } catch (ReflectiveOperationException exception) {
            return 0;
        }
    }
}
