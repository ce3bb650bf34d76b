package com.zallatec.lumilib.fabric;

/** Fabric 26.1.2 (Mojang names); this target has no mixins. */
class Fabric2612Test extends FabricJobs {
    @Override String version() { return "26.1.2"; }
    @Override Class<?> hopperMixin() { return null; }
    @Override Class<?> clickMixin() { return null; }
    @Override Object[] clickTypes() { return null; }
    @Override Object stack() { return null; }
}
