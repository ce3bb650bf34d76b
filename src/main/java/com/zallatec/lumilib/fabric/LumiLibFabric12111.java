/*
 * Loads LumiLib's defaults before registering the Fabric runtime's networking, commands and player
 * handlers.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.LumiLib;

import net.fabricmc.api.ModInitializer;

public final class LumiLibFabric12111 implements ModInitializer {

    @Override
    public void onInitialize() {
        LumiLib.loadDefaults();
        FabricRuntime12111.register();
    }
}
