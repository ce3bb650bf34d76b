/*
 * Runs the shared Forge jobs against 1.19.2, without a resync and with the overlay drawn on
 * screen.
 */
package com.zallatec.lumilib.forge;

/** Forge 1.19.2 (Mojang names, SRG members). */
class Forge1192Test extends ForgeJobs {
    @Override String version() { return "1.19.2"; }
    @Override boolean resyncs() { return false; }
    @Override boolean drawsOnScreen() { return true; }
}
