package com.zallatec.lumilib.forge;

/** Forge 1.18.2 (Mojang names, SRG members). */
class Forge1182Test extends ForgeJobs {
    @Override String version() { return "1.18.2"; }
    @Override boolean resyncs() { return true; }
}
