/*
 * Keeps one process-wide, concurrent key-to-text table. put ignores null keys or values; translate
 * tries the table, then the given fallback, then the key itself.
 */
package com.zallatec.lumilib.i18n;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Localization {
    private static final Map<String, String> MESSAGES = new ConcurrentHashMap<>();
    private Localization() {}
    public static void put(String key, String value) { if (key != null && value != null) MESSAGES.put(key, value); }
    public static String translate(String key, String fallback) {
        String value = MESSAGES.get(key);
        return value == null ? (fallback == null ? key : fallback) : value;
    }
    public static void clear() { MESSAGES.clear(); }
}
