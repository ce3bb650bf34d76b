/*
 * Mutable item stack: a null id becomes "", the maximum is at least 1, and the setter clamps to
 * 0..maximum. The constructor only floors the count at 0, so (x, 10, 5) keeps 10.
 */
package com.zallatec.lumilib.inventory;

public final class ItemEntry {
    private final String itemId;
    private int count;
    private final int maxCount;

    public ItemEntry(String itemId, int count, int maxCount) {
        this.itemId = itemId == null ? "" : itemId;
        this.count = Math.max(0, count);
        this.maxCount = Math.max(1, maxCount);
    }
    public String itemId() { return itemId; }
    public int count() { return count; }
    public int maxCount() { return maxCount; }
    public void count(int value) { this.count = Math.max(0, Math.min(maxCount, value)); }
    public boolean empty() { return count <= 0 || itemId.isEmpty(); }
}
