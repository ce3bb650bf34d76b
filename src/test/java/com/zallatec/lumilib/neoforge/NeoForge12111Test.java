/*
 * Runs the shared NeoForge jobs against 1.21.11, which resyncs ranks on travel and respawn. It
 * supplies the 1.21.11 hopper and container mixin classes and the two click types the jobs try:
 * quick move and pickup all.
 */
package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.neoforge.mixin.LumiLibContainerMixin12111;
import com.zallatec.lumilib.neoforge.mixin.LumiLibHopperMixin12111;

import net.minecraft.world.inventory.ClickType;

/** NeoForge 1.21.11: resyncs on dimension change and respawn. */
class NeoForge12111Test extends NeoJobs {
    @Override String version() { return "1.21.11"; }
    @Override boolean resyncsOnTravel() { return true; }
    @Override Class<?> hopperMixin() { return LumiLibHopperMixin12111.class; }
    @Override Class<?> clickMixin() { return LumiLibContainerMixin12111.class; }
    @Override Object[] clickTypes() { return new Object[] {ClickType.QUICK_MOVE, ClickType.PICKUP_ALL}; }
}
