package com.zallatec.lumilib.forge;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/** Applies LumiLib TOML settings after the loader has loaded or reloaded them. */
public final class ForgeConfigEvents1201 {
    @SubscribeEvent
    public void loading(ModConfigEvent.Loading event) {
        if (event.getConfig().getModId().equals("lumilib")) ForgeConfig1201.apply();
    }

    @SubscribeEvent
    public void reloading(ModConfigEvent.Reloading event) {
        if (event.getConfig().getModId().equals("lumilib")) ForgeConfig1201.apply();
    }
}
