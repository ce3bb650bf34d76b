/*
 * Keeps three independent atomic counters per instance, for checks, blocked actions and
 * synchronization failures, which callers increment and read.
 */
package com.zallatec.lumilib.debug;

import java.util.concurrent.atomic.AtomicLong;

/** Thread-safe counters. */
public final class LumiLibMetrics {
    private final AtomicLong checks = new AtomicLong();
    private final AtomicLong blocked = new AtomicLong();
    private final AtomicLong syncFailures = new AtomicLong();

    public void checked() { checks.incrementAndGet(); }
    public void recordBlocked() { blocked.incrementAndGet(); }
    public void synchronizationFailed() { syncFailures.incrementAndGet(); }

    public long checks() { return checks.get(); }
    public long blocked() { return blocked.get(); }
    public long synchronizationFailures() { return syncFailures.get(); }
    /**
     * The three resets are separate atomic writes, so a concurrent reader may see some counters
     * zeroed and others not yet.
     */
    public void reset() { checks.set(0); blocked.set(0); syncFailures.set(0); }
}
