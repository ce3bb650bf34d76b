/*
 * Works out which optional features both sides use. A remote at or above VERSION gets its
 * advertised flags intersected with the locally supported set; otherwise it gets nothing.
 */
package com.zallatec.lumilib.network;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Deterministic contract negotiation: the remote version must be at least VERSION,
 * and optional features are advertised independently.
 */
public final class ProtocolNegotiation {
    private ProtocolNegotiation() {}
    public static Set<FeatureFlag> negotiate(int remoteVersion, Set<FeatureFlag> remoteFeatures) {
        if (remoteVersion < Protocol.VERSION || remoteFeatures == null) return Collections.emptySet();
        // Lists every FeatureFlag constant, so a new constant stays unnegotiated until it is added
        // here.
        EnumSet<FeatureFlag> supported = EnumSet.of(FeatureFlag.RANK_SYNC, FeatureFlag.FEATURE_FLAGS, FeatureFlag.TEMPORARY_RANKS, FeatureFlag.UI_HINTS, FeatureFlag.INVENTORY_RATE_LIMITS);
        supported.retainAll(remoteFeatures);
        return Collections.unmodifiableSet(supported);
    }
    /**
     * A null negotiated set counts as supporting nothing.
     */
    public static boolean supports(Set<FeatureFlag> negotiated, FeatureFlag feature) { return negotiated != null && negotiated.contains(feature); }
}
