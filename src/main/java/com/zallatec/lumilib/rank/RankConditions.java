package com.zallatec.lumilib.rank;

import com.zallatec.lumilib.permission.PermissionProviders;

import java.util.UUID;

/** Factory for rank conditions. Native integrations are called only when a condition is tested. */
public final class RankConditions {
    private RankConditions() {}

    /** Requires an effective permission. */
    public static RankCondition permission(final String node) {
        return new RankCondition() {
            // Evaluated on every test, so permission changes apply without rebuilding the
            // condition.
            @Override public boolean test(UUID player, RankDefinition rank) { return PermissionProviders.has(player, node); }
            @Override public String description() { return "permission:" + node; }
        };
    }

    /** Requires a dimension id, compared ignoring case. */
    public static RankCondition dimension(String expected) {
        // Kept as given, because matching is case-insensitive at test time. A null expected id
        // requires that no dimension is reported.
        return world("dimension", expected, new Value() { public String get(UUID player) {
            RankConditionProviders.Provider current = RankConditionProviders.current();
            // With no provider installed this yields null, which only a null expected id matches.
            return current == null ? null : current.dimension(player);
        }});
    }

    /** Requires a biome id at the player's current location, compared ignoring case. */
    public static RankCondition biome(String expected) {
        return world("biome", expected, new Value() { public String get(UUID player) {
            RankConditionProviders.Provider current = RankConditionProviders.current();
            return current == null ? null : current.biome(player);
        }});
    }

    /** Requires a completed advancement id. */
    public static RankCondition advancement(final String id) {
        return custom("advancement:" + id, new ConditionPredicate() { public boolean test(UUID player, RankDefinition rank) {
            RankConditionProviders.Provider current = RankConditionProviders.current();
            // Fails when no provider is installed.
            return current != null && current.advancement(player, id);
        }});
    }

    /** Requires a balance at or above the inclusive threshold. */
    public static RankCondition economyAtLeast(final double amount) {
        // The description uses Java's double text, so 100 becomes "balance>=100.0". A NaN balance
        // never passes.
        return custom("balance>=" + amount, new ConditionPredicate() { public boolean test(UUID player, RankDefinition rank) {
            RankConditionProviders.Provider current = RankConditionProviders.current();
            return current != null && current.balance(player) >= amount;
        }});
    }

    /** Requires total playtime at or above the inclusive threshold. */
    public static RankCondition playtimeAtLeast(final long ticks) {
        return custom("playtime>=" + ticks, new ConditionPredicate() { public boolean test(UUID player, RankDefinition rank) {
            RankConditionProviders.Provider current = RankConditionProviders.current();
            // Compared in ticks, not milliseconds. Fails when no provider is installed.
            return current != null && current.playtimeTicks(player) >= ticks;
        }});
    }

    /** Runs a predicate supplied by the integrating module. */
    public static RankCondition custom(final String description, final ConditionPredicate predicate) {
        return new RankCondition() {
            // The predicate runs synchronously with the rank being evaluated, and any exception it
            // throws reaches the caller.
            @Override public boolean test(UUID player, RankDefinition rank) { return predicate.test(player, rank); }
            @Override public String description() { return description; }
        };
    }

    private static RankCondition world(final String kind, final String expected, final Value value) {
        return custom(kind + ":" + expected, new ConditionPredicate() { public boolean test(UUID player, RankDefinition rank) {
            String actual = value.get(player);
            // A null expected id matches only a null actual. Otherwise equalsIgnoreCase is used,
            // which returns false for a null actual.
            return expected == null ? actual == null : expected.equalsIgnoreCase(actual);
        }});
    }

    private interface Value { String get(UUID player); }
    /** The smallest supported synchronous extension shape for rank conditions. */
    public interface ConditionPredicate { boolean test(UUID player, RankDefinition rank); }
}
