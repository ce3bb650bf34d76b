package com.zallatec.lumilib.network;

/** Independent optional feature flags negotiated by the handshake. */
public enum FeatureFlag { RANK_SYNC, FEATURE_FLAGS, TEMPORARY_RANKS, UI_HINTS, INVENTORY_RATE_LIMITS }
