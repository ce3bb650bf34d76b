/*
 * Mod entry point wiring defaults, runtime events, payload registration and an optional client
 * renderer.
 */
package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.LumiLib;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("lumilib")
public final class LumiLibNeoForge12111 {
    public LumiLibNeoForge12111(IEventBus modBus) {
        LumiLib.loadDefaults();
        NeoRuntime12111.register();
        modBus.addListener(NeoNetwork12111::register);
        registerClientRenderer("com.zallatec.lumilib.neoforge.NeoClientRender12111");
    }

    private static void registerClientRenderer(String name) {
        // Looked up by name so this class has no direct link to the renderer; any Throwable is
        // ignored and registration is skipped.
        try { Class.forName(name).getMethod("register").invoke(null); } catch (Throwable ignored) { }
    }
}
