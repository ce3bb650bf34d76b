/*
 * Describes one rank: its id, display texts, an inclusive slot range, priority, colour, parent
 * rank ids and gating conditions. The constructor checks the id, the slot range and the colour,
 * and copies both lists into unmodifiable lists, so the definition does not change after it is
 * built. Null texts become empty strings, and a null display name becomes the id.
 */
package com.zallatec.lumilib.rank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** An immutable rank declaration. */
public final class RankDefinition {
    private final String id;
    private final String displayName;
    private final String tooltip;
    private final String lockedSlotMessage;
    private final String clickMessage;
    private final boolean enabled;
    private final int priority;
    private final int firstSlot;
    private final int lastSlot;
    private final int color;
    private final List<String> inheritance;
    private final List<RankCondition> conditions;

    public RankDefinition(String id, String displayName, boolean enabled, int priority, int firstSlot, int lastSlot, List<String> inheritance, int color, String tooltip, String lockedSlotMessage) {
        // Delegates with an empty click message and no conditions, so conditionsPass always
        // returns true for such a rank.
        this(id, displayName, enabled, priority, firstSlot, lastSlot, inheritance, color, tooltip, lockedSlotMessage, "", Collections.<RankCondition>emptyList());
    }

    public RankDefinition(String id, String displayName, boolean enabled, int priority, int firstSlot, int lastSlot, List<String> inheritance, int color, String tooltip, String lockedSlotMessage, String clickMessage) {
        this(id, displayName, enabled, priority, firstSlot, lastSlot, inheritance, color, tooltip, lockedSlotMessage, clickMessage, Collections.<RankCondition>emptyList());
    }

    public RankDefinition(String id, String displayName, boolean enabled, int priority, int firstSlot, int lastSlot, List<String> inheritance, int color, String tooltip, String lockedSlotMessage, String clickMessage, List<RankCondition> conditions) {
        // Accepts only lowercase letters, digits, '_', '.' and '-': 'vip_2' passes, while 'VIP'
        // throws.
        if (id == null || !id.matches("[a-z0-9_.-]+")) throw new IllegalArgumentException("Invalid rank id: " + id);
        // Both bounds are inclusive, so 0..0 covers one slot. A negative first slot or a reversed
        // range throws.
        if (firstSlot < 0 || lastSlot < firstSlot) throw new IllegalArgumentException("Invalid slot range for " + id);
        // Colour is a packed 24-bit RGB value from 0x000000 to 0xffffff; anything outside that
        // range, including a negative value, throws.
        if (color < 0 || color > 0xffffff) throw new IllegalArgumentException("Invalid RGB color for " + id);
        this.id = id.toLowerCase(Locale.ROOT);
        this.displayName = displayName == null ? id : displayName;
        this.enabled = enabled;
        this.priority = priority;
        this.firstSlot = firstSlot;
        this.lastSlot = lastSlot;
        // Copied before wrapping, so later changes to the caller's list do not reach this
        // definition; a null list becomes empty.
        this.inheritance = Collections.unmodifiableList(new ArrayList<String>(inheritance == null ? Collections.<String>emptyList() : inheritance));
        this.conditions = Collections.unmodifiableList(new ArrayList<RankCondition>(conditions == null ? Collections.<RankCondition>emptyList() : conditions));
        this.color = color;
        this.tooltip = tooltip == null ? "" : tooltip;
        this.lockedSlotMessage = lockedSlotMessage == null ? "" : lockedSlotMessage;
        this.clickMessage = clickMessage == null ? "" : clickMessage;
    }

    public String id() { return id; }
    public String displayName() { return displayName; }
    public boolean enabled() { return enabled; }
    public int priority() { return priority; }
    public int firstSlot() { return firstSlot; }
    public int lastSlot() { return lastSlot; }
    public List<String> inheritance() { return inheritance; }
    /** Immutable list of conditions gating this rank. */
    public List<RankCondition> conditions() { return conditions; }
    /** Checks all conditions for one player. */
    public boolean conditionsPass(UUID player) {
        // Stops at the first failing condition, so later conditions and the providers they query
        // are not called. An empty list passes.
        for (RankCondition condition : conditions) if (!condition.test(player, this)) return false;
        return true;
    }
    public int color() { return color; }
    public String tooltip() { return tooltip; }
    public String lockedSlotMessage() { return lockedSlotMessage; }
    public String clickMessage() { return clickMessage; }
    /** Returns whether this enabled rank covers the requested slot. */
    public boolean affects(int slot) { return enabled && slot >= firstSlot && slot <= lastSlot; }
    /**
     * Produces diagnostic text such as 'vip (VIP) slots 9-17 priority 10'.
     */
    @Override public String toString() { return id + " (" + displayName + ") slots " + firstSlot + "-" + lastSlot + " priority " + priority; }
}
