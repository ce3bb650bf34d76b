package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.neoforge.mixin.LumiLibHopperMixin2612;

/** NeoForge 26.1.2: syncs each rank change of an online player. */
class NeoForge2612Test extends NeoJobs {
    @Override String version() { return "26.1.2"; }
    @Override boolean resyncsOnTravel() { return false; }
    @Override Class<?> hopperMixin() { return LumiLibHopperMixin2612.class; }
}
