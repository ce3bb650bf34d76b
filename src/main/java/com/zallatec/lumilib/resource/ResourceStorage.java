package com.zallatec.lumilib.resource;

import java.util.Collections;
import java.util.Map;

/** Capacity/insert/extract contract for a single storage owner. */
public interface ResourceStorage {
    String storageId();

    /** Maximum total amount this storage can hold. */
    long capacity();

    /** Snapshot of the stored stack, or null if nothing is stored. */
    ResourceStack stored();

    /** Inserts up to {@code amount} of {@code stack}, returning the accepted amount. */
    long insert(ResourceStack stack, long amount, boolean simulate);

    /** Extracts up to {@code amount} of {@code stack}, returning the removed amount. */
    long extract(ResourceStack stack, long amount, boolean simulate);

    /** Returns {@code true} if the storage holds nothing. */
    default boolean isEmpty() {
        // Any amount of zero or below counts as empty.
        return stored() == null || stored().amount() <= 0;
    }

    /** Returns {@code true} if the storage is at capacity. */
    default boolean isFull() {
        // A capacity of zero or below means the storage never reports itself full.
        return capacity() > 0 && stored() != null && stored().amount() >= capacity();
    }

    /** Serializes persistent data. Default is empty; override for persistence. */
    default Map<String, String> serialize() {
        return Collections.emptyMap();
    }

    /** Restores persistent data. Default is no-op; override for persistence. */
    default void deserialize(Map<String, String> data) {}
}
