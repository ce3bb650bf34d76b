/*
 * Keeps one cosmetic Profile per player UUID in a static concurrent map. Set stores a profile
 * under its own player field, get looks it up, and clear drops it.
 */
package com.zallatec.lumilib.cosmetic;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Thread-safe cosmetic data store. */
public final class CosmeticApi {
    private static final ConcurrentHashMap<UUID, Profile> PROFILES = new ConcurrentHashMap<>();

    private CosmeticApi() {}

    /**
     * A profile whose player is null is ignored because ConcurrentHashMap rejects null keys; a
     * second set for the same player replaces the first.
     */
    public static void set(Profile profile) { if (profile != null && profile.player != null) PROFILES.put(profile.player, profile); }

    public static Profile get(UUID player) { return PROFILES.get(player); }

    public static void clear(UUID player) { if (player != null) PROFILES.remove(player); }

    public static final class Profile {
        public final UUID player;
        public final String displayName;
        public final String tag;
        public final String color;

        public Profile(UUID player, String displayName, String tag, String color) {
            this.player = player;
            this.displayName = displayName;
            this.tag = tag;
            this.color = color;
        }
    }
}
