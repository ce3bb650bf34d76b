/*
 * Runs the shared NeoJobs tests against the 26.1.2 target. This target sends each rank change at
 * once rather than on travel. It supplies its hopper and container mixins, so the mixin tests run
 * instead of being skipped.
 */
package com.zallatec.lumilib.neoforge;

import com.zallatec.lumilib.neoforge.mixin.LumiLibContainerMixin2612;
import com.zallatec.lumilib.neoforge.mixin.LumiLibHopperMixin2612;

import net.minecraft.world.inventory.ContainerInput;

/** NeoForge 26.1.2: syncs each rank change of an online player. */
class NeoForge2612Test extends NeoJobs {
    @Override String version() { return "26.1.2"; }
    @Override boolean resyncsOnTravel() { return false; }
    @Override Class<?> hopperMixin() { return LumiLibHopperMixin2612.class; }
    @Override Class<?> clickMixin() { return LumiLibContainerMixin2612.class; }
    @Override Object[] clickTypes() { return new Object[] {ContainerInput.QUICK_MOVE, ContainerInput.PICKUP_ALL}; }
}
