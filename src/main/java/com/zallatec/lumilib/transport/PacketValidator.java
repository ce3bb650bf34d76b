package com.zallatec.lumilib.transport;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PacketValidator {
    private final int maxPerSecond;
    private final ConcurrentHashMap<UUID, Window> windows = new ConcurrentHashMap<>();

    /**
     * Clamped so a zero or negative limit still admits one packet per second per key.
     */
    public PacketValidator(int maxPerSecond) { this.maxPerSecond = Math.max(1, maxPerSecond); }

    /**
     * Out-of-range slots are refused before counting, so they use no quota; slotCount of zero or
     * less refuses every slot.
     */
    public boolean accept(UUID player, int slot, int slotCount) {
        if (slot < 0 || slot >= slotCount) return false;
        // Players without an id share one rate bucket.
        UUID key = player == null ? new UUID(0,0) : player;
        long now = System.currentTimeMillis();
        Window w = windows.get(key);
        // Start a fresh one-second window when none exists or the old one has elapsed.
        if (w == null || now - w.started >= 1000L) {
            windows.put(key, new Window(now, 1));
            return true;
        }
        // With a limit of 3, the fourth packet inside the same second is refused.
        if (w.count >= maxPerSecond) return false;
        w.count++;
        return true;
    }

    private static final class Window {
        final long started;
        int count;
        Window(long started, int count) { this.started = started; this.count = count; }
    }
}
