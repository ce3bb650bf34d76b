/*
 * Mod entry point: loads LumiLib defaults before FabricRuntime1211.register(), so the runtime
 * starts from them.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.LumiLib;

import net.fabricmc.api.ModInitializer;

public final class LumiLibFabric1211 implements ModInitializer {
	@Override
	public void onInitialize() {
		LumiLib.loadDefaults();
		FabricRuntime1211.register();
	}
}
