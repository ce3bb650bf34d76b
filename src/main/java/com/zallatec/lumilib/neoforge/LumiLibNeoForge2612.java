package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.LumiLib;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/** NeoForge entry point. */
@Mod("lumilib")
public final class LumiLibNeoForge2612 {
    /** Initializes shared defaults and registers NeoForge-native integrations. */
    public LumiLibNeoForge2612(IEventBus modBus) {
        // Defaults load before the runtime hook attaches its change notifier to LumiLib.ranks().
        LumiLib.loadDefaults();
        NeoRuntime2612.register();
        modBus.addListener(NeoNetwork2612::register);
        registerClientRenderer("com.zallatec.lumilib.neoforge.NeoClientRender2612");
    }

    private static void registerClientRenderer(String name) {
        try {
            // Looked up by name, so this class holds no direct reference to the client-only
            // renderer.
            Class.forName(name).getMethod("register").invoke(null);
        } catch (Throwable ignored) {} // the client renderer is skipped when it cannot be loaded
    }
}
