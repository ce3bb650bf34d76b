package com.zallatec.lumilib.playerdata;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Stable entry point for downstream player-data integrations. */
public final class PlayerDataApi {
    /**
     * Fallback store used until a provider is installed. Values stored here are not carried over
     * to a replacement provider.
     */
    private static final Map<UUID, Map<String, Object>> DATA = new ConcurrentHashMap<>();
    /**
     * Volatile, so an install on one thread is seen by readers on other threads.
     */
    private static volatile PlayerDataProvider provider = new PlayerDataProvider() {
        @Override public Object get(UUID player, String key) {
            Map<String, Object> values = DATA.get(player);
            return values == null ? null : values.get(key);
        }
        @Override public void set(UUID player, String key, Object value) {
            // Inner maps are ConcurrentHashMap, so a null player, key or value throws
            // NullPointerException. Clear entries through remove.
            DATA.computeIfAbsent(player, x -> new ConcurrentHashMap<>()).put(key, value);
        }
        @Override public void remove(UUID player, String key) {
            Map<String, Object> values = DATA.get(player);
            if (values != null) values.remove(key);
        }
    };
    private PlayerDataApi() {}
    /** Install a replacement data provider; null is ignored. */
    public static void install(PlayerDataProvider value) { if (value != null) provider = value; }
    /** Read one value from the installed data provider. */
    public static Object get(UUID player, String key) { return provider.get(player, key); }
    /** Read a typed value, returning the fallback for incompatible or absent data. */
    public static <T> T get(UUID player, String key, Class<T> type, T fallback) {
        Object value = get(player, key);
        // A null or differently typed value returns the fallback. For example, a stored Integer
        // read as Long gives the fallback.
        return type.isInstance(value) ? type.cast(value) : fallback;
    }
    /** Store one value through the installed data provider. */
    public static void set(UUID player, String key, Object value) { provider.set(player, key, value); }
    /** Remove one value through the installed data provider. */
    public static void remove(UUID player, String key) { provider.remove(player, key); }
}
