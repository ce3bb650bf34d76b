/*
 * Loads LumiLib's defaults, then registers the Fabric server runtime that drives it.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.LumiLib;

import net.fabricmc.api.ModInitializer;

public final class LumiLibFabric262 implements ModInitializer {
    @Override
    public void onInitialize() {
        LumiLib.loadDefaults();
        FabricRuntime262.register();
    }
}
