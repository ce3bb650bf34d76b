/*
 * Draws a marker over locked slots on screens that are class_465 instances. After such a screen
 * renders, ClientOverlayRules resolves the ranked inventory its menu shows and maps each menu slot
 * to a ranked index. Each slot that is locked for the local player's UUID gets a grey 16 by 16
 * fill and a one-pixel border in the inventory's border colour.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.render.ClientOverlayRules;
import com.zallatec.lumilib.storage.RankedInventory;

import java.util.UUID;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_1735;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

public final class FabricClientRender1211 {
	private FabricClientRender1211() {}

	public static void register() {
		// Registration is per screen because afterRender listeners attach to one screen instance,
		// so every newly initialised screen gets its own listener.
		ScreenEvents.AFTER_INIT.register((client, screen, width, height) ->
			ScreenEvents.afterRender(screen).register(FabricClientRender1211::render));
	}

	private static void render(class_437 baseScreen, class_332 graphics, int mouseX, int mouseY, float delta) {
		if (!(baseScreen instanceof class_465<?> screen)) return;
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 == null) return;
		RankedInventory inv = ClientOverlayRules.resolve(screen.method_17577());
		if (inv == null) return;
		UUID playerId = mc.field_1724.method_5667();
		for (int menuSlotIndex = 0; menuSlotIndex < screen.method_17577().field_7761.size(); menuSlotIndex++) {
			class_1735 slot = screen.method_17577().field_7761.get(menuSlotIndex);
			int rankedIndex = ClientOverlayRules.rankedSlot(inv, menuSlotIndex);
			if (rankedIndex < 0 || !ClientOverlayRules.locked(playerId, inv, rankedIndex)) continue;
			int x = slot.field_7873 + position(screen, "field_2776");
			int y = slot.field_7872 + position(screen, "field_2800");
			// Keeps the low 24 colour bits and forces alpha to 0xAA, so a border colour of
			// 0x12FF3456 becomes 0xAAFF3456.
			int color = 0xAA000000 | (inv.borderColor(playerId, rankedIndex) & 0xFFFFFF);
			// translucent fill over the locked slot, then a one-pixel border
			graphics.method_25294(x, y, x + 16, y + 16, 0x55333333);
			graphics.method_25294(x, y, x + 16, y + 1, color);
			graphics.method_25294(x, y + 15, x + 16, y + 16, color);
			graphics.method_25294(x, y, x + 1, y + 16, color);
			graphics.method_25294(x + 15, y, x + 16, y + 16, color);
		}
	}

	/**
	 * Reads a named int field declared on the screen's direct superclass. If that field is absent
	 * or cannot be read it returns 0, and the marker is then drawn at the slot's own coordinates
	 * with no offset.
	 */
	private static int position(Object screen, String name) {
		try {
			var field = screen.getClass().getSuperclass().getDeclaredField(name);
			field.setAccessible(true);
			return field.getInt(screen);
		} catch (ReflectiveOperationException ignored) {
			return 0;
		}
	}
}
