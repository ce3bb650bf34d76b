package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.LumiLib;

import net.fabricmc.api.ModInitializer;

/** Fabric bootstrap entry for the shared LumiLib engine. */
public final class LumiLibFabric2612 implements ModInitializer {

    @Override
    public void onInitialize() {
        // Defaults apply first, and a world's config file may replace them later.
        LumiLib.loadDefaults();
        FabricRuntime2612.register();
    }
}
