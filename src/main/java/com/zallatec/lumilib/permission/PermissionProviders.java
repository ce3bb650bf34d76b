/*
 * Keeps a global registry of permission backends and grants a node if any registered provider
 * grants it. With no providers registered, every check is false.
 */
package com.zallatec.lumilib.permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Small compatibility bridge; external permission systems stay optional. */
public final class PermissionProviders {
    private static final List<PermissionProvider> PROVIDERS = new ArrayList<>();
    private PermissionProviders() {}
    /**
     * Removes any provider with the same id, compared case-insensitively, so re-registering
     * replaces the old provider rather than duplicating it.
     */
    public static synchronized void register(PermissionProvider provider) { if (provider != null) { unregister(provider.id()); PROVIDERS.add(provider); } }
    public static synchronized void unregister(String id) { if (id != null) PROVIDERS.removeIf(p -> id.equalsIgnoreCase(p.id())); }
    public static synchronized List<PermissionProvider> all() { return Collections.unmodifiableList(new ArrayList<>(PROVIDERS)); }
    public static synchronized boolean has(UUID player, String node) { for (PermissionProvider p : PROVIDERS) if (p.has(player, node)) return true; return false; }
}
