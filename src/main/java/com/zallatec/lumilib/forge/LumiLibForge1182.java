/*
 * Mod entry point: loads LumiLib defaults, then registers the runtime and the container hooks on
 * the Forge event bus.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.LumiLib;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod("lumilib")
public final class LumiLibForge1182 {
    public LumiLibForge1182() {
        LumiLib.loadDefaults();
        ForgeRuntime1182.register();
        MinecraftForge.EVENT_BUS.register(new ForgeContainerHooks1182());
    }
}
