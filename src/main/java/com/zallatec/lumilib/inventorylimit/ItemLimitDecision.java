/*
 * Immutable result of an insertion check. remainingCapacity is maximum minus currentCount, floored
 * at 0: maximum 16 with 20 stored gives 0, and MAX_VALUE with 0 stored gives MAX_VALUE. A null
 * message becomes "".
 */
package com.zallatec.lumilib.inventorylimit;

public final class ItemLimitDecision {
    private final boolean allowed;
    private final int allowedAmount;
    private final int currentCount;
    private final int maximum;
    private final int remaining;
    private final String message;

    public ItemLimitDecision(boolean allowed, int allowedAmount, int currentCount, int maximum, String message) {
        this.allowed = allowed;
        this.allowedAmount = allowedAmount;
        this.currentCount = currentCount;
        this.maximum = maximum;
        this.remaining = Math.max(0, maximum - currentCount);
        this.message = message == null ? "" : message;
    }

    public boolean allowed() { return allowed; }
    public int allowedAmount() { return allowedAmount; }
    public int currentCount() { return currentCount; }
    public int maximum() { return maximum; }
    public int remainingCapacity() { return remaining; }
    public String denialMessage() { return message; }
}
