/*
 * Runs a chain of reversible steps as all-or-nothing. Steps are queued with then and run in order
 * by commit. If one returns false or throws, the steps that already succeeded are rolled back in
 * reverse order and commit returns false. A failed commit leaves committed false, so a later
 * commit applies every step again from the first.
 */
package com.zallatec.lumilib.action;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ActionTransaction {
  private final UUID id = UUID.randomUUID();
  private final List<Step> steps = new ArrayList<>();
  private boolean committed;

  public UUID id() {
    return id;
  }

  public ActionTransaction then(Step step) {
    if (committed) {
      throw new IllegalStateException("Transaction already committed");
    }
    if (step != null) {
      steps.add(step);
    }
    return this;
  }

  /**
   * Example: with steps A, B, C where B returns false, applied is 1, so only A is rolled back.
   */
  public synchronized boolean commit() {
    if (committed) {
      return false;
    }
    int applied = 0;
    try {
      for (Step step : steps) {
        if (!step.apply()) {
          throw new IllegalStateException("Action step rejected");
        }
        applied++;
      }
      committed = true;
      return true;
    } catch (RuntimeException failure) {
      for (int i = applied - 1; i >= 0; i--) {
        steps.get(i).rollback();
      }
      return false;
    }
  }

  public boolean committed() {
    return committed;
  }

  public interface Step {
    boolean apply();

    void rollback();
  }
}
