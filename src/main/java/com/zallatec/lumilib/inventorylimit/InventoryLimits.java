/*
 * Keeps limit providers by inventory id and answers how many of an item an inventory holds, its
 * cap, and how much more may go in. Every public method locks the class. A provider only takes
 * effect while RankedStorageApi reports protection enabled for its id; otherwise counts are 0 and
 * caps are unlimited. Both counts and caps come from the provider's rules: each rule counts the
 * stored stacks it matches, and the lowest matching maximum decides the cap.
 */
package com.zallatec.lumilib.inventorylimit;

import com.zallatec.lumilib.storage.RankedStorageApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class InventoryLimits {
    /**
     * Providers keyed by exact, case-sensitive id, in registration order; registering an id again
     * replaces its provider.
     */
    private static final Map<String, InventoryLimitProvider> PROVIDERS = new LinkedHashMap<>();
    private InventoryLimits() {}

    public static synchronized void register(InventoryLimitProvider provider) {
        if (provider == null || provider.inventoryId() == null || provider.inventoryId().trim().isEmpty()) {
            throw new IllegalArgumentException("Inventory limit provider is required");
        }
        PROVIDERS.put(provider.inventoryId(), provider);
    }

    public static synchronized InventoryLimitProvider unregister(String inventoryId) { return PROVIDERS.remove(inventoryId); }
    public static synchronized InventoryLimitProvider provider(String inventoryId) { return PROVIDERS.get(inventoryId); }
    /**
     * A copy taken under the lock, so it can be iterated while others register.
     */
    public static synchronized Collection<InventoryLimitProvider> providers() { return Collections.unmodifiableCollection(new ArrayList<>(PROVIDERS.values())); }

    /**
     * Counts each stored stack once if any single rule matches both it and the item, so a stack
     * matched by two rules is not counted twice. With no active provider or a null item, this
     * returns 0.
     */
    public static synchronized int currentCount(String inventoryId, ItemStackView item) {
        InventoryLimitProvider provider = active(inventoryId);
        if (provider == null || item == null) return 0;
        int count = 0;
        for (ItemStackView stored : provider.contents()) {
            if (stored != null && matchesAny(provider.rules(), stored, item)) count += Math.max(0, stored.count());
        }
        return count;
    }

    public static synchronized int maximum(String inventoryId, ItemStackView item) {
        ItemLimitRule rule = matching(inventoryId, item);
        return rule == null ? Integer.MAX_VALUE : rule.maximum();
    }

    public static synchronized int remainingCapacity(String inventoryId, ItemStackView item) {
        // A finite maximum means the provider is active and at least one enabled rule matches, so
        // min() always has a value here.
        int maximum = maximum(inventoryId, item);
        // Unlimited stays MAX_VALUE; otherwise the least room of the matching rules, each counting
        // its own stacks and never negative, e.g. maximum 16 with 20 stored gives 0.
        return maximum == Integer.MAX_VALUE ? Integer.MAX_VALUE : active(inventoryId).rules().stream().filter(rule -> rule != null && rule.matches(item)).mapToInt(rule -> Math.max(0, rule.maximum() - countForRule(active(inventoryId), rule))).min().getAsInt();
    }

    /**
     * For example, an item count of 10 against a rule with maximum 16 and 12 stored gives
     * remaining 4, so allowedAmount is 4 and the result is denied. The message then fills %count%
     * 12, %max% 16 and %remaining% 4.
     */
    public static synchronized ItemLimitDecision checkInsertion(String inventoryId, ItemStackView item) {
        InventoryLimitProvider provider = active(inventoryId);
        if (provider == null || item == null || item.count() <= 0) {
            // An inactive provider, null item or non-positive count is allowed as asked, with
            // maximum MAX_VALUE.
            return new ItemLimitDecision(true, item == null ? 0 : item.count(), 0, Integer.MAX_VALUE, "");
        }
        int current = currentCount(inventoryId, item);
        int allowed = item.count();
        int nearestMaximum = Integer.MAX_VALUE;
        String message = "";
        // Every matching rule can only lower the amount that may be inserted.
        for (ItemLimitRule rule : provider.rules()) {
            if (rule == null || !rule.matches(item)) continue;
            int ruleCurrent = countForRule(provider, rule);
            nearestMaximum = Math.min(nearestMaximum, rule.maximum());
            int remaining = Math.max(0, rule.maximum() - ruleCurrent);
            allowed = Math.min(allowed, remaining);
            // The last rule that falls short writes the message, and %max% is the lowest maximum
            // seen up to that rule, which may come from an earlier rule.
            if (remaining < item.count()) message = format(rule.denialMessage(), item, nearestMaximum, ruleCurrent, remaining);
        }
        return new ItemLimitDecision(allowed == item.count(), allowed, current, nearestMaximum, message);
    }

    /**
     * Without enabled protection for the id, every query acts as if no provider were registered.
     */
    private static InventoryLimitProvider active(String inventoryId) {
        return inventoryId != null && RankedStorageApi.isProtectionEnabled(inventoryId) ? PROVIDERS.get(inventoryId) : null;
    }

    // Picks the strictest (lowest maximum) rule matching the item.
    private static ItemLimitRule matching(String inventoryId, ItemStackView item) {
        InventoryLimitProvider provider = active(inventoryId);
        if (provider == null) return null;
        ItemLimitRule selected = null;
        for (ItemLimitRule rule : provider.rules()) {
            // The strict less-than keeps the earliest rule when maximums tie.
            if (rule != null && rule.matches(item) && (selected == null || rule.maximum() < selected.maximum())) selected = rule;
        }
        return selected;
    }

    /**
     * Sums the stacks matched by this one rule, unlike currentCount, which counts across all rules
     * matching the item.
     */
    private static int countForRule(InventoryLimitProvider provider, ItemLimitRule rule) {
        int count = 0;
        for (ItemStackView stored : provider.contents()) if (rule.matches(stored)) count += Math.max(0, stored.count());
        return count;
    }

    private static boolean matchesAny(Collection<ItemLimitRule> rules, ItemStackView stored, ItemStackView requested) {
        for (ItemLimitRule rule : rules) if (rule != null && rule.matches(requested) && rule.matches(stored)) return true;
        return false;
    }

    /**
     * Fills the placeholders; a null item id becomes "".
     */
    private static String format(String pattern, ItemStackView item, int maximum, int current, int remaining) {
        return pattern.replace("%item%", item.itemId() == null ? "" : item.itemId())
            .replace("%count%", String.valueOf(current)).replace("%max%", String.valueOf(maximum))
            .replace("%remaining%", String.valueOf(remaining));
    }
}
