package com.zallatec.lumilib.forge;

/** Forge 1.17.1 (Mojang names, SRG members). */
class Forge1171Test extends ForgeJobs {
    @Override String version() { return "1.17.1"; }
    @Override boolean resyncs() { return false; }
}
