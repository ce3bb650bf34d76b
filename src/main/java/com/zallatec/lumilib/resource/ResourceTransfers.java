/*
 * Convenience wrappers that commit a real, non-simulated transfer through ResourceStorageApi and
 * return the amount actually moved.
 */
package com.zallatec.lumilib.resource;

public final class ResourceTransfers {
    private ResourceTransfers() {}

    public static long insert(ResourceStorage storage, ResourceStack stack, long amount, boolean automation) {
        return ResourceStorageApi.insert(storage, stack, amount, false);
    }

    public static long extract(ResourceStorage storage, ResourceStack stack, long amount, boolean automation) {
        return ResourceStorageApi.extract(storage, stack, amount, false);
    }
}
