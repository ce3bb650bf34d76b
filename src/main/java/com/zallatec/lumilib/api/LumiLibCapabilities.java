/*
 * Lists the feature names the library advertises, as string constants, and answers whether a given
 * name is among them. The string values, not the field names, are what callers compare, so
 * renaming a value changes what supports accepts. The set is rebuilt on every call rather than
 * cached.
 */
package com.zallatec.lumilib.api;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LumiLibCapabilities {
  public static final String PROTOCOL_NEGOTIATION = "protocol_negotiation";
  public static final String TEMPORARY_RANKS = "temporary_ranks";
  public static final String CONDITIONS = "rank_conditions";
  public static final String JSON_RANKS = "json_rank_definitions";
  public static final String AUDIT_LOG = "audit_log";
  public static final String PACKET_VALIDATION = "packet_validation";
  public static final String ADMIN_PAGINATION = "admin_pagination_search";
  public static final String COMPATIBILITY_HOOKS = "compatibility_hooks";
  public static final String IMPORT_EXPORT = "rank_import_export";
  public static final String LOCALIZATION = "localization";
  public static final String BACKUP_RECOVERY = "backup_recovery";
  public static final String TEST_UTILITIES = "test_utilities";
  public static final String COMMON_EVENTS = "common_events";
  public static final String INVENTORY_UTILITIES = "inventory_utilities";
  public static final String TOOLTIP_API = "tooltip_animation_api";
  public static final String EFFECTS_API = "effects_api";
  public static final String LOOT_API = "loot_api";
  public static final String PLAYER_DATA = "player_data_api";
  public static final String REGIONS = "region_tracking";
  public static final String SHARED_CONFIG = "shared_config";

  private LumiLibCapabilities() {
  }

  public static Set<String> all() {
    // A LinkedHashSet keeps iteration in the order the names are added below, and the unmodifiable
    // wrapper stops callers from changing the result.
    Set<String> result = new LinkedHashSet<>();
    result.add(PROTOCOL_NEGOTIATION);
    result.add(TEMPORARY_RANKS);
    result.add(CONDITIONS);
    result.add(JSON_RANKS);
    result.add(AUDIT_LOG);
    result.add(PACKET_VALIDATION);
    result.add(ADMIN_PAGINATION);
    result.add(COMPATIBILITY_HOOKS);
    result.add(IMPORT_EXPORT);
    result.add(LOCALIZATION);
    result.add(BACKUP_RECOVERY);
    result.add(TEST_UTILITIES);
    result.add(COMMON_EVENTS);
    result.add(INVENTORY_UTILITIES);
    result.add(TOOLTIP_API);
    result.add(EFFECTS_API);
    result.add(LOOT_API);
    result.add(PLAYER_DATA);
    result.add(REGIONS);
    result.add(SHARED_CONFIG);
    return Collections.unmodifiableSet(result);
  }

  public static boolean supports(String capability) {
    // Builds the whole set again on each call; a name not added in all(), or null, returns false.
    return all().contains(capability);
  }
}
