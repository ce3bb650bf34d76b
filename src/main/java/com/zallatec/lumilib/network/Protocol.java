/*
 * Names the sync channel and the current protocol version.
 */
package com.zallatec.lumilib.network;

/** Stable sync protocol descriptor. */
public final class Protocol {
    public static final int VERSION = 1;
    public static final String CHANNEL = "lumilib:sync";
    private Protocol() {}
    /**
     * Accepts any positive version not above VERSION, so with VERSION 1 only 1 passes; unparsable
     * strings are rejected by the catch.
     */
    public static boolean compatible(int remoteVersion) { return remoteVersion > 0 && remoteVersion <= VERSION; }
    public static boolean compatible(String remoteVersion) { try { return compatible(Integer.parseInt(remoteVersion)); } catch (RuntimeException exception) { return false; } }
}
