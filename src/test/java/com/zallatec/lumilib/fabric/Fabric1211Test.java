/*
 * Binds the shared Fabric jobs to the 1.21.1 target. It supplies the version string, the hopper
 * and container mixins, the click-type constants in the order the base class lists, and an empty
 * item stack.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.fabric.mixin.LumiLibContainerMixin1211;
import com.zallatec.lumilib.fabric.mixin.LumiLibHopperMixin1211;

import net.minecraft.class_1713;
import net.minecraft.class_1799;

/** Fabric 1.21.1 (intermediary names). */
class Fabric1211Test extends FabricJobs {
    @Override String version() { return "1.21.1"; }
    @Override Class<?> hopperMixin() { return LumiLibHopperMixin1211.class; }
    @Override Class<?> clickMixin() { return LumiLibContainerMixin1211.class; }
    @Override Object[] clickTypes() { return new Object[] {class_1713.field_7794, class_1713.field_7795, class_1713.field_7791, class_1713.field_7789, class_1713.field_7790}; }
    @Override Object stack() { return new class_1799(); }
}
