/*
 * Payload types for rank changes, storage registration, config reloads and slot-access checks. The
 * slot-access family shares one cancellable base that holds a SlotPermissionContext, so a listener
 * can match the base type to handle every slot check or match one subclass to handle a single
 * kind.
 */
package com.zallatec.lumilib.event;

import com.zallatec.lumilib.slot.SlotPermissionContext;

import java.util.UUID;

public final class RankEvents {
    private RankEvents() {}
    /**
     * Only signals that a player's ranks changed, without naming a rank; the added and removed
     * events below carry the rank string.
     */
    public static final class RankChangedEvent { public final UUID player; public RankChangedEvent(UUID player){this.player=player;} }
    public static final class RankAddedEvent { public final UUID player; public final String rank; public RankAddedEvent(UUID player,String rank){this.player=player;this.rank=rank;} }
    public static final class RankRemovedEvent { public final UUID player; public final String rank; public RankRemovedEvent(UUID player,String rank){this.player=player;this.rank=rank;} }
    public static final class StorageRegisteredEvent { public final String inventoryId; public StorageRegisteredEvent(String id){inventoryId=id;} }
    /**
     * Carries only the schema version number of the reloaded config.
     */
    public static final class ConfigReloadedEvent { public final int schemaVersion; public ConfigReloadedEvent(int version){schemaVersion=version;} }
    /**
     * Unlike the other events here, this class is not final, so the six slot-access kinds below
     * can extend it and inherit its cancelled flag, which only ever goes from false to true.
     */
    public static class BeforeSlotAccessEvent implements Cancellable { public final SlotPermissionContext context; private boolean cancelled; public BeforeSlotAccessEvent(SlotPermissionContext context){this.context=context;} @Override public boolean cancelled(){return cancelled;} @Override public void cancel(){cancelled=true;} }
    public static final class LockedSlotClickEvent extends BeforeSlotAccessEvent { public LockedSlotClickEvent(SlotPermissionContext context){super(context);} }
    public static final class BeforeItemInsertEvent extends BeforeSlotAccessEvent { public BeforeItemInsertEvent(SlotPermissionContext context){super(context);} }
    public static final class BeforeItemExtractEvent extends BeforeSlotAccessEvent { public BeforeItemExtractEvent(SlotPermissionContext context){super(context);} }
    public static final class BeforeItemMoveEvent extends BeforeSlotAccessEvent { public BeforeItemMoveEvent(SlotPermissionContext context){super(context);} }
    public static final class BeforeItemDropEvent extends BeforeSlotAccessEvent { public BeforeItemDropEvent(SlotPermissionContext context){super(context);} }
    public static final class BeforeItemSwapEvent extends BeforeSlotAccessEvent { public BeforeItemSwapEvent(SlotPermissionContext context){super(context);} }
}
