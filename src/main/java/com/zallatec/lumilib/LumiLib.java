/*
 * Central static holder for the library's shared services, so every caller reaches the same rank
 * manager, event dispatcher, slot guard, audit log, metrics, command service and waypoint
 * registry. The slot guard and command service are built around that one rank manager, and the
 * static block hands the rank manager the shared dispatcher. loadDefaults and reload fill the rank
 * manager from a LumiLibConfig and push its automation setting into the slot guard. When generic
 * container protection is on, an anonymous RankedInventory for "minecraft:container" is registered
 * that checks slots against the rank manager and draws tooltips and border colours from
 * ClientOverlayRules.
 */
package com.zallatec.lumilib;

import com.zallatec.lumilib.audit.AuditLogger;
import com.zallatec.lumilib.command.RankCommandService;
import com.zallatec.lumilib.config.LumiLibConfig;
import com.zallatec.lumilib.debug.LumiLibMetrics;
import com.zallatec.lumilib.event.EventDispatcher;
import com.zallatec.lumilib.event.RankEvents;
import com.zallatec.lumilib.rank.RankDefinition;
import com.zallatec.lumilib.rank.RankManager;
import com.zallatec.lumilib.render.ClientOverlayRules;
import com.zallatec.lumilib.slot.SlotDecision;
import com.zallatec.lumilib.slot.SlotGuard;
import com.zallatec.lumilib.slot.SlotPermissionContext;
import com.zallatec.lumilib.storage.RankedInventory;
import com.zallatec.lumilib.storage.RankedStorageApi;
import com.zallatec.lumilib.waypoint.WaypointRegistry;

import java.util.Map;

public final class LumiLib {

  public static final String MOD_ID = "lumilib";
  public static final String API_VERSION = "1.1";
  public static final String AUTHOR = "ModAuthor";

  /**
   * Static fields initialise in textual order, so RANKS and EVENTS must stay declared above
   * SLOT_GUARD and RANK_COMMANDS; moving them below would hand those constructors null.
   */
  private static final RankManager RANKS = new RankManager();
  private static final EventDispatcher EVENTS = new EventDispatcher();
  private static final SlotGuard SLOT_GUARD = new SlotGuard(RANKS, EVENTS);
  private static final AuditLogger AUDIT = new AuditLogger(2048);
  private static final LumiLibMetrics METRICS = new LumiLibMetrics();
  private static final RankCommandService RANK_COMMANDS = new RankCommandService(RANKS);
  private static final WaypointRegistry WAYPOINTS = new WaypointRegistry();
  /**
   * Volatile so the unsynchronised is/are getters see the latest value written by the synchronized
   * setters.
   */
  private static volatile boolean genericContainerProtection;
  private static volatile boolean commandsEnabled;

  static {
    // Runs after every field initialiser above, so RANKS and EVENTS already exist here and the
    // rank manager shares the dispatcher the rest of the library posts to.
    RANKS.setEventDispatcher(EVENTS);
    genericContainerProtection = false;
    commandsEnabled = false;
  }

  private LumiLib() {
  }

  public static RankManager ranks() {
    return RANKS;
  }

  public static EventDispatcher events() {
    return EVENTS;
  }

  public static SlotGuard slotGuard() {
    return SLOT_GUARD;
  }

  public static AuditLogger audit() {
    return AUDIT;
  }

  public static LumiLibMetrics metrics() {
    return METRICS;
  }

  public static RankCommandService rankCommands() {
    return RANK_COMMANDS;
  }

  public static WaypointRegistry waypoints() {
    return WAYPOINTS;
  }

  /**
   * Adds the default ranks without clearing existing definitions, unlike reload, and makes the
   * first rank in the list the default, so the list must not be empty. The vanilla container is
   * registered here only if protection was switched on before this call.
   */
  public static void loadDefaults() {
    LumiLibConfig config = LumiLibConfig.defaults();
    for (RankDefinition rank : config.ranks()) {
      RANKS.register(rank);
    }
    RANKS.setDefaultRank(config.ranks().get(0).id());
    SLOT_GUARD.setProtectAutomation(config.protectAutomation());
    if (genericContainerProtection) {
      registerVanillaContainer();
    }
  }

  /**
   * Disabling removes the "minecraft:container" entry outright. Enabling goes through
   * registerVanillaContainer, which returns early when an entry already exists, so repeated enable
   * calls register nothing twice.
   */
  public static synchronized void setGenericContainerProtectionEnabled(boolean enabled) {
    genericContainerProtection = enabled;
    if (!enabled) {
      RankedStorageApi.unregisterInventory("minecraft:container");
      return;
    }
    registerVanillaContainer();
  }

  public static boolean isGenericContainerProtectionEnabled() {
    return genericContainerProtection;
  }

  public static synchronized void setCommandsEnabled(boolean enabled) {
    commandsEnabled = enabled;
  }

  public static boolean areCommandsEnabled() {
    return commandsEnabled;
  }

  public static void setProtectUnregisteredInventories(boolean protect) {
    SLOT_GUARD.setProtectUnregisteredInventories(protect);
  }

  /**
   * Clears existing definitions before registering, so ranks missing from the new config are gone
   * afterwards. Aliases are applied only after all new ranks are registered. A null defaultRank
   * skips setDefaultRank rather than clearing it. The audit entry and event are posted last, once
   * the new state is in place.
   */
  public static synchronized void reload(LumiLibConfig config) {
    if (config == null) {
      throw new IllegalArgumentException("Configuration is required");
    }
    RANKS.clearDefinitions();
    for (RankDefinition rank : config.ranks()) {
      RANKS.register(rank);
    }
    for (Map.Entry<String, String> alias : config.aliases().entrySet()) {
      RANKS.alias(alias.getKey(), alias.getValue());
    }
    if (config.defaultRank() != null) {
      RANKS.setDefaultRank(config.defaultRank());
    }
    SLOT_GUARD.setProtectAutomation(config.protectAutomation());
    AUDIT.record("config_reload schema=" + LumiLibConfig.SCHEMA_VERSION);
    EVENTS.post(new RankEvents.ConfigReloadedEvent(LumiLibConfig.SCHEMA_VERSION));
  }

  private static void registerVanillaContainer() {
    // Any inventory already registered under this id, including one from another caller, is left
    // in place and protection is not re-enabled here.
    if (RankedStorageApi.get("minecraft:container") != null) {
      return;
    }
    RankedStorageApi.registerInventory(new RankedInventory() {
      @Override
      public String id() {
        return "minecraft:container";
      }

      @Override
      public int slotCount() {
        return 4096;
      }

      @Override
      public SlotDecision check(SlotPermissionContext context) {
        // Each check asks the rank manager at call time, so rank changes take effect without
        // re-registering the inventory.
        return RANKS.mayUse(context.player(), context.slot())
            ? SlotDecision.allow()
            : SlotDecision.deny("Slot is locked by LumiLib rank rules.");
      }

      @Override
      public String tooltip(int slot) {
        RankDefinition rank = ClientOverlayRules.requiredRank(slot);
        // An empty string, not null, when ClientOverlayRules reports no required rank for the
        // slot.
        return rank == null ? "" : rank.tooltip();
      }

      @Override
      public int borderColor(int slot) {
        RankDefinition rank = ClientOverlayRules.requiredRank(slot);
        // Falls back to this fixed colour when no rank governs the slot.
        return rank == null ? 0x55AAFF : rank.color();
      }

      @Override
      public boolean allowAutomation() {
        // Reads the slot guard on every call, so a later setProtectAutomation from loadDefaults or
        // reload changes the answer without re-registration.
        return !SLOT_GUARD.protectsAutomation();
      }
    });
    // Protection is enabled only after the inventory is registered under the same id.
    RankedStorageApi.enableProtection("minecraft:container");
  }
}
