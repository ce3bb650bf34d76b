/*
 * Mod entry point: the constructor loads default settings, hooks the server runtime events,
 * registers the network payload on the mod bus and, on the client only, installs the slot overlay.
 */
package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.LumiLib;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

@Mod("lumilib")
public final class LumiLibNeoForge1211 {
    /**
     * Defaults are loaded before any listener is hooked, so rank lookups have definitions before a
     * world config is read.
     */
    public LumiLibNeoForge1211(IEventBus modBus) { LumiLib.loadDefaults(); NeoRuntime1211.register(); modBus.addListener(NeoNetwork1211::register); registerClientRenderer("com.zallatec.lumilib.neoforge.NeoClientRender1211"); }
    // Loaded by name so the client-only class is never linked on a dedicated server.
    private static void registerClientRenderer(String name) { if (!FMLEnvironment.dist.isClient()) return; try { Class.forName(name).getMethod("register").invoke(null); } catch (ReflectiveOperationException ignored) {} }
}
