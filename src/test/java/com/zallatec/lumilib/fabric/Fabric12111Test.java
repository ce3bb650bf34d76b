/*
 * Binds the shared Fabric jobs to the 1.21.11 target. It supplies the version string, the hopper
 * and container mixins, the click-type constants in the order the base class lists, and an empty
 * item stack.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.fabric.mixin.LumiLibContainerMixin12111;
import com.zallatec.lumilib.fabric.mixin.LumiLibHopperMixin12111;

import net.minecraft.class_1713;
import net.minecraft.class_1799;

/** Fabric 1.21.11 (intermediary names). */
class Fabric12111Test extends FabricJobs {
    @Override String version() { return "1.21.11"; }
    @Override Class<?> hopperMixin() { return LumiLibHopperMixin12111.class; }
    @Override Class<?> clickMixin() { return LumiLibContainerMixin12111.class; }
    @Override Object[] clickTypes() { return new Object[] {class_1713.field_7794, class_1713.field_7795, class_1713.field_7791, class_1713.field_7789, class_1713.field_7790}; }
    @Override Object stack() { return new class_1799(); }
}
