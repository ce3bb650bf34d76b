/*
 * Keeps the registered rank definitions, aliases, the default rank, conflict pairs and each
 * player's assignments, and works out which ranks are in force for a player. Every public method
 * synchronizes on the manager, so event listeners, the change notifier and rank conditions all run
 * under that lock on the caller's thread. add, addTemporary, remove, replace and clear change
 * assignments and post RankEvents. active builds the effective list: it purges expired ranks,
 * expands inheritance, filters, falls back to the default rank and orders by the stacking rule;
 * mayUse and affecting build on active.
 */
package com.zallatec.lumilib.rank;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.event.EventDispatcher;
import com.zallatec.lumilib.event.RankEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/** Thread-safe rank registry, player assignment and deterministic effective-rank resolver. */
public final class RankManager {
    /**
     * Keyed by lowercase rank id; lookups go through resolve, so aliases reach the same entry.
     */
    private final Map<String, RankDefinition> definitions = new LinkedHashMap<String, RankDefinition>();
    /**
     * Entries are created on first access by data() and then kept, including for read-only calls
     * such as active or expiresAt.
     */
    private final Map<UUID, PlayerRankData> assignments = new LinkedHashMap<UUID, PlayerRankData>();
    /**
     * Maps a lowercase alias to a canonical id. alias stores the already-resolved id, so a single
     * lookup is enough.
     */
    private final Map<String, String> aliases = new LinkedHashMap<String, String>();
    private String defaultRank;
    private EventDispatcher events = new EventDispatcher();
    private Consumer<UUID> changeNotifier;
    private RankStackingRule stackingRule = RankStackingRule.HIGHEST_PRIORITY;
    /**
     * Keyed by resolved rank id. A pair conflicts when either rank lists the other, and this map
     * is consulted only under EXPLICIT_CONFLICTS.
     */
    private final Map<String, Set<String>> conflicts = new LinkedHashMap<String, Set<String>>();

    /** Sets the dispatcher for rank events; null installs a fresh one. */
    public synchronized void setEventDispatcher(EventDispatcher events) { this.events = events == null ? new EventDispatcher() : events; }
    public synchronized void setChangeNotifier(Consumer<UUID> notifier) { this.changeNotifier = notifier; }
    public synchronized void setStackingRule(RankStackingRule rule) { this.stackingRule = rule == null ? RankStackingRule.HIGHEST_PRIORITY : rule; }
    public synchronized RankStackingRule stackingRule() { return stackingRule; }
    /** Configures an explicit one-way conflict. The resolver checks it in both directions. */
    public synchronized void setConflict(String rank, String conflictingRank, boolean enabled) {
        // Neither id has to be registered. Both are resolved through aliases first, so an alias
        // and its canonical id share one entry.
        String a = resolve(rank), b = resolve(conflictingRank); Set<String> values = conflicts.get(a);
        if (values == null) { values = new LinkedHashSet<String>(); conflicts.put(a, values); }
        if (enabled) values.add(b); else values.remove(b);
    }

    /** Registers or replaces one definition. */
    public synchronized void register(RankDefinition rank) { definitions.put(rank.id().toLowerCase(Locale.ROOT), rank); }
    /** Removes every registered rank, alias and the default rank. */
    public synchronized void clearDefinitions() { definitions.clear(); aliases.clear(); defaultRank = null; }
    /** Associates a lowercase alias with an existing rank id. */
    public synchronized void alias(String alias, String id) { id = resolve(id); require(id); aliases.put(alias.toLowerCase(Locale.ROOT), id); }
    /** Returns the canonical id for an alias, or the same lowercase id otherwise. */
    public synchronized String resolve(String id) { String key = id == null ? "" : id.toLowerCase(Locale.ROOT); return aliases.containsKey(key) ? aliases.get(key) : key; }
    /**
     * Null clears the default. A non-null id must already be registered, or
     * IllegalArgumentException is thrown.
     */
    public synchronized void setDefaultRank(String id) { if (id != null) { id = resolve(id); require(id); } defaultRank = id; }
    /**
     * Returns null for an unknown id.
     */
    public synchronized RankDefinition get(String id) { return definitions.get(resolve(id)); }
    public synchronized Collection<RankDefinition> definitions() { return Collections.unmodifiableCollection(new ArrayList<RankDefinition>(definitions.values())); }
    public synchronized PlayerRankData data(UUID player) { PlayerRankData data = assignments.get(player); if (data == null) { data = new PlayerRankData(player); assignments.put(player, data); } return data; }
    /**
     * An unknown id throws before any change. Only a newly added rank is audited, posts
     * RankAddedEvent then RankChangedEvent, and then notifies. Re-adding a held rank returns false
     * with no events, yet PlayerRankData resets its expiry to permanent.
     */
    public synchronized boolean add(UUID player, String id) { id = resolve(id); require(id); boolean changed = data(player).add(id); if (changed) { LumiLib.audit().record("rank_add player=" + player + " rank=" + id); events.post(new RankEvents.RankAddedEvent(player, id)); events.post(new RankEvents.RankChangedEvent(player)); notifyChanged(player); } return changed; }
    /** Adds or refreshes a finite assignment. Non-positive expiry remains permanent. */
    public synchronized boolean addTemporary(UUID player, String id, long expiresAtMillis) {
        // Refreshing the expiry of a rank the player already holds returns false, so no audit
        // record or event marks the new expiry.
        id = resolve(id); require(id); boolean changed = data(player).add(id, expiresAtMillis);
        if (changed) { LumiLib.audit().record("rank_add_temporary player=" + player + " rank=" + id + " expires=" + expiresAtMillis); events.post(new RankEvents.RankAddedEvent(player, id)); events.post(new RankEvents.RankChangedEvent(player)); notifyChanged(player); }
        return changed;
    }
    public synchronized long expiresAt(UUID player, String id) { return data(player).expiresAt(resolve(id)); }

    /** Purges expired assignments and publishes removal/change domain events. */
    public synchronized void tick() {
        // One timestamp serves every player in this pass.
        long now = System.currentTimeMillis();
        for (Map.Entry<UUID, PlayerRankData> entry : assignments.entrySet()) {
            // Each expired id posts its own RankRemovedEvent and RankChangedEvent and notifies
            // once, so two ranks expiring together notify twice.
            for (String id : entry.getValue().purgeExpired(now)) {
                events.post(new RankEvents.RankRemovedEvent(entry.getKey(), id));
                events.post(new RankEvents.RankChangedEvent(entry.getKey()));
                notifyChanged(entry.getKey());
            }
        }
    }

    /**
     * Unlike add, an unknown id is not checked; the call simply returns false.
     */
    public synchronized boolean remove(UUID player, String id) { id = resolve(id); boolean changed = data(player).remove(id); if (changed) { LumiLib.audit().record("rank_remove player=" + player + " rank=" + id); events.post(new RankEvents.RankRemovedEvent(player, id)); events.post(new RankEvents.RankChangedEvent(player)); notifyChanged(player); } return changed; }

    /** Atomically replaces a player's ranks with one primary rank. */
    public synchronized void replace(UUID player, String id) {
        // The new rank is checked before anything is posted, so an unknown id leaves the player
        // untouched.
        id = resolve(id); require(id);
        PlayerRankData before = data(player);
        // ranks() returns a copy, so the removal events list the ranks held before the
        // replacement, including the new id if it was already held. No audit record is written
        // here.
        for (String old : before.ranks()) events.post(new RankEvents.RankRemovedEvent(player, old));
        data(player).replace(id);
        events.post(new RankEvents.RankAddedEvent(player, id));
        events.post(new RankEvents.RankChangedEvent(player));
        notifyChanged(player);
    }

    /** Removes all rank assignments and publishes their removal events. */
    public synchronized void clear(UUID player) {
        // The events and the notifier fire even when the player held no ranks.
        for (String old : data(player).ranks()) events.post(new RankEvents.RankRemovedEvent(player, old));
        data(player).clear();
        events.post(new RankEvents.RankChangedEvent(player));
        notifyChanged(player);
    }

    /** Purges only this player's expired assignments before returning the effective set. */
    public synchronized Collection<RankDefinition> active(UUID player) {
        PlayerRankData data = data(player);
        // Expired ranks are purged here as well, so callers get a correct result even if tick()
        // has not run recently.
        Set<String> expired = data.purgeExpired(System.currentTimeMillis());
        for (String id : expired) { events.post(new RankEvents.RankRemovedEvent(player, id)); events.post(new RankEvents.RankChangedEvent(player)); notifyChanged(player); }
        ArrayList<RankDefinition> result = new ArrayList<RankDefinition>();
        Set<String> expanded = new LinkedHashSet<String>();
        // Expands each held rank with its inherited parents: holding 'vip', which inherits
        // 'member', gives [vip, member]. Ids shared between branches are kept once.
        for (String id : data.ranks()) collect(id, expanded, new LinkedHashSet<String>());
        // Drops ids with no definition, disabled ranks and ranks whose conditions fail. An
        // inherited rank is judged on its own conditions.
        for (String id : expanded) { RankDefinition rank = definitions.get(id); if (rank != null && rank.enabled() && rank.conditionsPass(player)) result.add(rank); }
        // The default rank is used only when nothing else passed, and it is added without checking
        // whether it is enabled or whether its conditions pass.
        if (result.isEmpty() && defaultRank != null && definitions.containsKey(defaultRank)) result.add(definitions.get(defaultRank));
        // Collections.sort is stable, so ranks that compare equal keep their expansion order.
        Collections.sort(result, new Comparator<RankDefinition>() { public int compare(RankDefinition a, RankDefinition b) {
            if (stackingRule == RankStackingRule.WIDEST_SLOT_RANGE) {
                // Wider ranges come first: slots 0-8 (width 8) sort before 0-3 (width 3) whatever
                // their priority; equal widths fall through to priority.
                int width = Integer.compare(b.lastSlot() - b.firstSlot(), a.lastSlot() - a.firstSlot());
                if (width != 0) return width;
            }
            // Higher priority comes first under every rule.
            return Integer.compare(b.priority(), a.priority());
        }});
        if (stackingRule == RankStackingRule.EXPLICIT_CONFLICTS) {
            ArrayList<RankDefinition> filtered = new ArrayList<RankDefinition>();
            // Greedy in sorted order: a rank is kept unless it conflicts with one already kept.
            // With 'a' at priority 10, 'b' at priority 5 and a conflict set from b to a, 'a' stays
            // and 'b' is dropped.
            for (RankDefinition rank : result) { boolean conflict = false; Set<String> blocked = conflicts.get(rank.id()); for (RankDefinition chosen : filtered) { Set<String> reverse = conflicts.get(chosen.id()); if ((blocked != null && blocked.contains(chosen.id())) || (reverse != null && reverse.contains(rank.id()))) { conflict = true; break; } } if (!conflict) filtered.add(rank); }
            result = filtered;
        }
        return result;
    }

    /** Returns whether any active rank affects the slot. */
    public synchronized boolean mayUse(UUID player, int slot) {
        // Calls active(), so each check also purges expired ranks and may post events.
        for (RankDefinition rank : active(player)) if (rank.affects(slot)) return true;
        return false;
    }

    /** Resolves the first active rank, in stacking order, that affects the slot. */
    public synchronized RankDefinition affecting(UUID player, int slot) {
        // Follows the order of active(), so under HIGHEST_PRIORITY this returns the
        // highest-priority rank that covers the slot.
        for (RankDefinition rank : active(player)) if (rank.affects(slot)) return rank;
        return null;
    }

    /**
     * Expects an id that has already been resolved.
     */
    private void require(String id) { if (id == null || !definitions.containsKey(id)) throw new IllegalArgumentException("Unknown rank: " + id); }
    private void notifyChanged(UUID player) { if (changeNotifier != null) changeNotifier.accept(player); }
    private void collect(String id, Set<String> out, Set<String> visiting) {
        // visiting stops cycles such as a inheriting b inheriting a; out stops re-expanding a rank
        // already collected through another branch.
        if (!visiting.add(id) || !out.add(id)) return;
        RankDefinition rank = definitions.get(id);
        // Parent ids go through resolve, so inheritance may name aliases. An undefined id is still
        // collected, but its parents are not followed.
        if (rank != null) for (String parent : rank.inheritance()) collect(resolve(parent), out, visiting);
    }
}
