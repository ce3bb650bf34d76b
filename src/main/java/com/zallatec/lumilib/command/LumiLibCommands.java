/*
 * Process-wide legacy-command switch. It is volatile so writes are seen by other threads, and it
 * is false until set.
 */
package com.zallatec.lumilib.command;

/** Holds whether legacy commands are enabled. */
public final class LumiLibCommands {
  private static volatile boolean legacyEnabled;

  private LumiLibCommands() {}

  public static boolean legacyEnabled() {
    return legacyEnabled;
  }

  public static void setLegacyEnabled(boolean enabled) {
    legacyEnabled = enabled;
  }
}
