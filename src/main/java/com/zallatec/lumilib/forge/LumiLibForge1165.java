/*
 * Mod entry point: construction loads the defaults, registers the sync channel, and then registers
 * the runtime, automation and container hooks on Forge's event bus.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.LumiLib;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod("lumilib")
public final class LumiLibForge1165 {
    public LumiLibForge1165() {
        LumiLib.loadDefaults();
        ForgeNetwork1165.register();
        ForgeRuntime1165.register();
        MinecraftForge.EVENT_BUS.register(new ForgeContainerHooks1165());
    }
}
