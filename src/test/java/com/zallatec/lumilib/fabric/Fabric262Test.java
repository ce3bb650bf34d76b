/*
 * Binds the Fabric jobs to the 26.2 target, with Mojang-named ContainerInput constants and a
 * one-item stone stack. Its version "26.2" is also what lets the shift-click and double-click job
 * run.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.fabric.mixin.LumiLibContainerMixin262;
import com.zallatec.lumilib.fabric.mixin.LumiLibHopperMixin262;

import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

/** Fabric 26.2 (Mojang names). */
class Fabric262Test extends FabricJobs {
    @Override String version() { return "26.2"; }
    @Override Class<?> hopperMixin() { return LumiLibHopperMixin262.class; }
    @Override Class<?> clickMixin() { return LumiLibContainerMixin262.class; }
    @Override Object[] clickTypes() { return new Object[] {ContainerInput.QUICK_MOVE, ContainerInput.THROW, ContainerInput.SWAP, ContainerInput.QUICK_CRAFT, ContainerInput.PICKUP}; }
    @Override Object stack() { return new ItemStack("stone", 1); }
}
