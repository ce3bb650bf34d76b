/*
 * Storage provider with an upgrade id and optional hooks; by default it reports no conflicts and
 * does nothing on tick or removal.
 */
package com.zallatec.lumilib.resource;

import java.util.UUID;

public interface UpgradeResourceProvider extends ResourceStorageProvider {
    String upgradeId();

    default boolean conflictsWith(Object owner) {
        return false;
    }

    default long capacity(Object owner, UUID player) {
        // Resolves as non-automated access; when no storage is found the capacity is 0.
        ResourceStorage s = resolve(owner, player, false);
        return s == null ? 0L : s.capacity();
    }

    default void tick(Object owner, UUID player) {}

    default void onRemoved(Object owner, UUID player) {}
}
