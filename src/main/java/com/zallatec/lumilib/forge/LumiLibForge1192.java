/*
 * Mod entry point: loads LumiLib defaults first, then registers the runtime with its network and
 * automation hooks, then the container slot hook.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.LumiLib;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod("lumilib")
public final class LumiLibForge1192 {
    public LumiLibForge1192() {
        LumiLib.loadDefaults();
        ForgeRuntime1192.register();
        MinecraftForge.EVENT_BUS.register(new ForgeContainerHooks1192());
    }
}
