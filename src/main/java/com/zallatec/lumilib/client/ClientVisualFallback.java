package com.zallatec.lumilib.client;

/** Client-side fallback text; slot access is decided by the server. */
public final class ClientVisualFallback {
  private ClientVisualFallback() {}
  /**
   * Always true: the client only shows locks, and the server decides access.
   */
  public static boolean serverOnly() { return true; }
  public static String lockedReason(int slot) { return "Slot " + slot + " is protected by the server."; }
}
