package com.zallatec.lumilib.audit;

import java.util.ArrayDeque;

/** Thread-safe in-memory log of the newest entries; the oldest are dropped first. */
public final class AuditLogger {
    private final int capacity;
    private final ArrayDeque<String> entries = new ArrayDeque<>();

    public AuditLogger(int capacity) { this.capacity = capacity; }

    public void record(String entry) {
        synchronized (entries) {
            if (capacity <= 0) return;
            if (entries.size() == capacity) entries.removeFirst();
            entries.addLast(String.valueOf(entry));
        }
    }
}
