/*
 * Mod entry point. The constructor loads LumiLib defaults and registers the server config and the
 * sync channel. It then attaches the config listeners to the mod event bus, and the persistence,
 * container and automation hooks to the game event bus.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.LumiLib;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("lumilib")
public final class LumiLibForge1201 {
    public LumiLibForge1201() {
        LumiLib.loadDefaults();
        ForgeConfig1201.register(); ForgeNetwork1201.register();
        FMLJavaModLoadingContext.get().getModEventBus().register(new ForgeConfigEvents1201());
        MinecraftForge.EVENT_BUS.register(new ForgePersistence1201());
        MinecraftForge.EVENT_BUS.register(new ForgeContainerHooks1201());
        MinecraftForge.EVENT_BUS.register(new ForgeAutomationHooks1192());
    }
}
