/*
 * Entry point for the lumilib mod: it loads LumiLib's defaults, registers the sync message, and
 * puts the runtime, container and automation handlers on the Forge event bus.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.LumiLib;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod("lumilib")
public final class LumiLibForge1171 {
    public LumiLibForge1171() {
        LumiLib.loadDefaults();
        ForgeNetwork1171.register();
        ForgeRuntime1171.register();
        MinecraftForge.EVENT_BUS.register(new ForgeContainerHooks1171());
        MinecraftForge.EVENT_BUS.register(new ForgeAutomationHooks1171());
    }
}
