package com.zallatec.lumilib.resource;

import java.util.UUID;

/** Resolves resource storage for an owner object. */
public interface ResourceStorageProvider {
    String providerId();

    ResourceStorage resolve(Object owner, UUID player, boolean automation);

    default boolean supports(Object owner) {
        // By default only null owners are refused, so resolve is never reached with a null owner
        // from the registry.
        return owner != null;
    }
}
