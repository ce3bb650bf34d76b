/*
 * One limit rule: matches by exact item id or by tag, caps matching stacks at a non-negative
 * maximum, and carries a denial message with placeholders.
 */
package com.zallatec.lumilib.inventorylimit;

public final class ItemLimitRule {
    private final boolean enabled;
    private final String itemId;
    private final String tag;
    private final String denialMessage;
    private final int maximum;

    public ItemLimitRule(boolean enabled, String itemId, String tag, int maximum, String denialMessage) {
        // Throws when both fields are blank or both are set, so exactly one selector is kept.
        if ((itemId == null || itemId.trim().isEmpty()) == (tag == null || tag.trim().isEmpty())) {
            throw new IllegalArgumentException("Exactly one of itemId or tag is required");
        }
        if (maximum < 0) throw new IllegalArgumentException("Maximum cannot be negative");
        this.enabled = enabled;
        // Blank values become null, but a non-blank value keeps its spaces, so " stone " matches
        // only an id with the same spaces.
        this.itemId = blank(itemId);
        this.tag = blank(tag);
        this.maximum = maximum;
        this.denialMessage = denialMessage == null || denialMessage.isEmpty()
            ? "Item limit reached: %item% (%count%/%max%)." : denialMessage;
    }

    private static String blank(String value) { return value == null || value.trim().isEmpty() ? null : value; }
    public boolean enabled() { return enabled; }
    public String itemId() { return itemId; }
    public String tag() { return tag; }
    public int maximum() { return maximum; }
    public String denialMessage() { return denialMessage; }

    /**
     * A disabled rule never matches. Ids compare case-sensitively, and tags are looked up in the
     * stack's tag set.
     */
    public boolean matches(ItemStackView stack) {
        return enabled && stack != null && ((itemId != null && itemId.equals(stack.itemId()))
            || (tag != null && stack.tags().contains(tag)));
    }
}
