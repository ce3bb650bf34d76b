/*
 * Entry point for action transactions, plus a process-wide record of operation ids used to let
 * each operation run once until forgotten.
 */
package com.zallatec.lumilib.action;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LumiActions {
  private static final ConcurrentHashMap<UUID, Boolean> COMPLETED = new ConcurrentHashMap<>();

  private LumiActions() {
  }

  public static ActionTransaction begin() {
    return new ActionTransaction();
  }

  public static boolean claim(UUID operation) {
    // putIfAbsent makes the claim atomic: only the first caller for an id gets true, later callers
    // get false, and a null id always gets false.
    return operation != null && COMPLETED.putIfAbsent(operation, Boolean.TRUE) == null;
  }

  /**
   * Removing the id lets the same operation be claimed again.
   */
  public static void forget(UUID operation) {
    if (operation != null) {
      COMPLETED.remove(operation);
    }
  }
}
