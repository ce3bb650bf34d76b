/*
 * Runs ahead of class_1703.method_7593 and can stop it, so no part of the original method runs
 * when RankedStorageApi.checkResolved refuses the click. The click type is first turned into a
 * SlotAction, and the check gets the player's method_5667 value, the menu, the slot's field_7871
 * container and the slot index.
 */
package com.zallatec.lumilib.fabric.mixin;

import com.zallatec.lumilib.slot.SlotAction;
import com.zallatec.lumilib.storage.RankedStorageApi;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1703.class)
public abstract class LumiLibContainerMixin1211 {
	@Inject(method = "method_7593", at = @At("HEAD"), cancellable = true)
	private void lumilib$guard(int slot, int button, class_1713 clickType, class_1657 player, CallbackInfo callback) {
		class_1703 menu = (class_1703) (Object) this;
		// Only server-side clicks on valid slots outside the player's own inventory are checked
		if (player.method_37908().field_9236 || slot < 0 || slot >= menu.field_7761.size()
				|| menu.field_7761.get(slot).field_7871 instanceof class_1661) {
			return;
		}
		if (!RankedStorageApi.checkResolved(player.method_5667(), menu,
				menu.field_7761.get(slot).field_7871, slot, action(clickType), false).allowed()) {
			// Cancelling at HEAD skips the whole click, leaving the slot as it was.
			callback.cancel();
		}
	}
	/**
	 * Any click type not listed here, including any added later, is checked as USE.
	 */
	private static SlotAction action(class_1713 clickType) {
		if (clickType == class_1713.field_7794) return SlotAction.MOVE;
		if (clickType == class_1713.field_7795) return SlotAction.DROP;
		if (clickType == class_1713.field_7791) return SlotAction.SWAP;
		if (clickType == class_1713.field_7789) return SlotAction.INSERT;
		return SlotAction.USE;
	}
}
