/*
 * Runs the shared Forge jobs against 1.16.5, which does not resync ranks.
 */
package com.zallatec.lumilib.forge;

/** Forge 1.16.5 (MCP names). */
class Forge1165Test extends ForgeJobs {
    @Override String version() { return "1.16.5"; }
    @Override boolean resyncs() { return false; }
}
