/*
 * Keeps an ordered registry of storage providers and wraps storage insert and extract in a
 * simulate-then-commit pattern. Resolution asks providers in registration order and returns the
 * first non-null storage. The static transfer helpers cap each real operation at what a dry run
 * reported.
 */
package com.zallatec.lumilib.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class ResourceStorageApi {
    /**
     * Plain list; every access goes through this class's synchronized methods.
     */
    private static final List<ResourceStorageProvider> PROVIDERS = new ArrayList<>();

    private ResourceStorageApi() {}

    public static synchronized void register(ResourceStorageProvider provider) {
        if (provider == null) throw new IllegalArgumentException("provider");
        // Removing by id first means a re-registered provider moves to the end of the lookup
        // order.
        unregister(provider.providerId());
        PROVIDERS.add(provider);
    }

    public static synchronized void unregister(String id) {
        if (id != null) PROVIDERS.removeIf(p -> id.equals(p.providerId()));
    }

    /**
     * Returns a copy, so resolve can iterate without holding the lock while providers run.
     */
    public static synchronized List<ResourceStorageProvider> providers() {
        return Collections.unmodifiableList(new ArrayList<>(PROVIDERS));
    }

    public static ResourceStorage resolve(Object owner, UUID player, boolean automation) {
        for (ResourceStorageProvider provider : providers()) {
            if (provider.supports(owner)) {
                ResourceStorage s = provider.resolve(owner, player, automation);
                if (s != null) return s;
            }
        }
        return null;
    }

    /** Simulates + inserts, returning accepted amount. */
    public static long insert(ResourceStorage storage, ResourceStack stack, long amount, boolean simulate) {
        if (storage == null || stack == null || amount <= 0) return 0L;
        // A dry run caps the real request, e.g. asking for 100 when the storage would take 64
        // commits only 64.
        long accepted = Math.min(amount, storage.insert(stack, amount, true));
        return simulate ? accepted : storage.insert(stack, accepted, false);
    }

    /** Simulates + extracts, returning removed amount. */
    public static long extract(ResourceStorage storage, ResourceStack stack, long amount, boolean simulate) {
        if (storage == null || stack == null || amount <= 0) return 0L;
        long available = Math.min(amount, storage.extract(stack, amount, true));
        return simulate ? available : storage.extract(stack, available, false);
    }
}
