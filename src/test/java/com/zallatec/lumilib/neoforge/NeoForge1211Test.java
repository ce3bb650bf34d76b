package com.zallatec.lumilib.neoforge;

/** NeoForge 1.21.1: resyncs on dimension change and respawn; this target has no mixins. */
class NeoForge1211Test extends NeoJobs {
    @Override String version() { return "1.21.1"; }
    @Override boolean resyncsOnTravel() { return true; }
    @Override Class<?> hopperMixin() { return null; }
    @Override Class<?> clickMixin() { return null; }
    @Override Object[] clickTypes() { return null; }
}
