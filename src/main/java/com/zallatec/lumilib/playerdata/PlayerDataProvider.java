/*
 * Declares the per-player storage operations: read, write and remove one value by player and key.
 */
package com.zallatec.lumilib.playerdata;

import java.util.UUID;

/** Host-neutral per-player data storage contract. */
public interface PlayerDataProvider {
    Object get(UUID player, String key);
    void set(UUID player, String key, Object value);
    void remove(UUID player, String key);
}
