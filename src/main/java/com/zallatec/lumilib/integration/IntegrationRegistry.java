/*
 * Keeps optional integrations by id, matched without regard to case, under the class lock.
 * register drops any entry with the same id and adds a fresh one in DISABLED state, which it
 * returns. get returns the first match or null, and all returns a read-only copy in registration
 * order.
 */
package com.zallatec.lumilib.integration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IntegrationRegistry {
    private static final List<OptionalIntegration> INTEGRATIONS = new ArrayList<>();
    private IntegrationRegistry() {}

    public static synchronized OptionalIntegration register(String id, String versionRange) {
        unregister(id);
        OptionalIntegration value = new OptionalIntegration(id, versionRange);
        INTEGRATIONS.add(value);
        return value;
    }
    public static synchronized void unregister(String id) {
        if (id != null) INTEGRATIONS.removeIf(value -> id.equalsIgnoreCase(value.id()));
    }
    public static synchronized OptionalIntegration get(String id) {
        for (OptionalIntegration value : INTEGRATIONS) if (value.id().equalsIgnoreCase(id)) return value;
        return null;
    }
    public static synchronized List<OptionalIntegration> all() {
        return Collections.unmodifiableList(new ArrayList<>(INTEGRATIONS));
    }
}
