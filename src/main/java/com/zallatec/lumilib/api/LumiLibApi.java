/*
 * Static facade that addons call instead of reaching into LumiLib and the other registries
 * directly. Rank, event, slot, audit, metrics and command accessors return the shared instances
 * held by LumiLib. Inventory, permission, condition, item-limit, resource and integration calls
 * pass straight through to their registries. No method holds state of its own, so every caller
 * shares whatever those registries and services hold.
 */
package com.zallatec.lumilib.api;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.audit.AuditLogger;
import com.zallatec.lumilib.command.RankCommandService;
import com.zallatec.lumilib.debug.LumiLibMetrics;
import com.zallatec.lumilib.event.EventDispatcher;
import com.zallatec.lumilib.integration.IntegrationRegistry;
import com.zallatec.lumilib.integration.OptionalIntegration;
import com.zallatec.lumilib.inventorylimit.InventoryLimitProvider;
import com.zallatec.lumilib.inventorylimit.InventoryLimits;
import com.zallatec.lumilib.inventorylimit.ItemLimitDecision;
import com.zallatec.lumilib.inventorylimit.ItemStackView;
import com.zallatec.lumilib.network.FeatureFlag;
import com.zallatec.lumilib.network.ProtocolNegotiation;
import com.zallatec.lumilib.permission.PermissionProvider;
import com.zallatec.lumilib.permission.PermissionProviders;
import com.zallatec.lumilib.rank.RankConditionProviders;
import com.zallatec.lumilib.rank.RankManager;
import com.zallatec.lumilib.resource.ResourceStack;
import com.zallatec.lumilib.resource.ResourceStorage;
import com.zallatec.lumilib.resource.ResourceStorageApi;
import com.zallatec.lumilib.resource.ResourceStorageProvider;
import com.zallatec.lumilib.slot.SlotGuard;
import com.zallatec.lumilib.storage.RankedInventory;
import com.zallatec.lumilib.storage.RankedStorageApi;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class LumiLibApi {
  /**
   * Both constants are compile-time constants, so code compiled against this class embeds their
   * values at build time rather than reading them at run time.
   */
  public static final String MOD_ID = LumiLib.MOD_ID;
  public static final String API_VERSION = LumiLib.API_VERSION;

  private LumiLibApi() {
  }

  /**
   * The returned manager is the one LumiLib builds once in its static fields, so changes made
   * through it are visible to every other caller.
   */
  public static RankManager ranks() {
    return LumiLib.ranks();
  }

  public static EventDispatcher events() {
    return LumiLib.events();
  }

  public static SlotGuard slots() {
    return LumiLib.slotGuard();
  }

  public static void registerInventory(RankedInventory inventory) {
    RankedStorageApi.registerInventory(inventory);
  }

  /**
   * Lets a caller choose the registry key separately from the inventory; the single-argument form
   * above leaves the key to RankedStorageApi.
   */
  public static void registerInventory(String id, RankedInventory inventory) {
    RankedStorageApi.registerInventory(id, inventory);
  }

  public static void enableInventoryProtection(String id) {
    RankedStorageApi.enableProtection(id);
  }

  public static void disableInventoryProtection(String id) {
    RankedStorageApi.disableProtection(id);
  }

  public static boolean isInventoryProtectionEnabled(String id) {
    return RankedStorageApi.isProtectionEnabled(id);
  }

  public static String formatLockedSlotMessage(UUID player, int slot) {
    return RankedStorageApi.formatLockedSlotMessage(player, slot);
  }

  public static RankCommandService rankCommands() {
    return LumiLib.rankCommands();
  }

  /**
   * Both arguments are typed as Object so this facade compiles without game classes; matching them
   * is left to RankedStorageApi.
   */
  public static RankedInventory resolveInventory(Object menu, Object container) {
    return RankedStorageApi.resolve(menu, container);
  }

  public static void setGenericContainerProtectionEnabled(boolean enabled) {
    // Runs through LumiLib's synchronized setter, which registers the "minecraft:container"
    // inventory and enables its protection, or unregisters it when disabled.
    LumiLib.setGenericContainerProtectionEnabled(enabled);
  }

  public static Set<String> capabilities() {
    // Builds a new unmodifiable set on each call.
    return LumiLibCapabilities.all();
  }

  public static Set<FeatureFlag> negotiateProtocol(
      int remoteVersion, Set<FeatureFlag> features) {
    // Passes the remote protocol version and requested feature flags through unchanged; which
    // flags come back is decided by ProtocolNegotiation.
    return ProtocolNegotiation.negotiate(remoteVersion, features);
  }

  public static void registerPermissionProvider(
      PermissionProvider provider) {
    PermissionProviders.register(provider);
  }

  public static boolean hasPermission(UUID player, String node) {
    return PermissionProviders.has(player, node);
  }

  public static AuditLogger audit() {
    return LumiLib.audit();
  }

  public static LumiLibMetrics metrics() {
    return LumiLib.metrics();
  }

  public static ApiCompatibility.Result checkApiCompatibility(String requested) {
    // Passes only if the major part before the first dot equals that of API_VERSION.
    return ApiCompatibility.check(requested);
  }

  public static void installConditionProvider(
      RankConditionProviders.Provider provider) {
    RankConditionProviders.install(provider);
  }

  public static void tick() {
    // Forwards to the shared rank manager's tick, so whatever that tick does advances only when
    // callers invoke this.
    LumiLib.ranks().tick();
  }

  public static void registerItemLimitProvider(
      InventoryLimitProvider provider) {
    InventoryLimits.register(provider);
  }

  public static ItemLimitDecision checkItemInsertion(
      String inventoryId, ItemStackView stack) {
    // The four item-limit calls take the same inventory id and stack view, and each forwards to
    // its own InventoryLimits method.
    return InventoryLimits.checkInsertion(inventoryId, stack);
  }

  public static int matchingItemCount(
      String inventoryId, ItemStackView stack) {
    return InventoryLimits.currentCount(inventoryId, stack);
  }

  public static int itemLimit(
      String inventoryId, ItemStackView stack) {
    return InventoryLimits.maximum(inventoryId, stack);
  }

  public static int remainingItemCapacity(
      String inventoryId, ItemStackView stack) {
    return InventoryLimits.remainingCapacity(inventoryId, stack);
  }

  public static void registerResourceProvider(
      ResourceStorageProvider provider) {
    ResourceStorageApi.register(provider);
  }

  public static ResourceStorage resolveResourceStorage(
      Object owner, UUID player, boolean automation) {
    return ResourceStorageApi.resolve(owner, player, automation);
  }

  public static long insertResource(
      ResourceStorage storage,
      ResourceStack stack, long amount, boolean simulate) {
    // The simulate flag and amount are passed through unchanged to ResourceStorageApi, which
    // decides what a simulated insert or extract means.
    return ResourceStorageApi.insert(storage, stack, amount, simulate);
  }

  public static long extractResource(
      ResourceStorage storage,
      ResourceStack stack, long amount, boolean simulate) {
    return ResourceStorageApi.extract(storage, stack, amount, simulate);
  }

  public static OptionalIntegration registerOptionalIntegration(
      String modId, String compatibleVersions) {
    // Returns the integration handle created for the mod id, so callers can keep it instead of
    // looking it up again through optionalIntegration.
    return IntegrationRegistry.register(modId, compatibleVersions);
  }

  public static OptionalIntegration optionalIntegration(String modId) {
    return IntegrationRegistry.get(modId);
  }

  public static List<OptionalIntegration> optionalIntegrations() {
    return IntegrationRegistry.all();
  }
}
