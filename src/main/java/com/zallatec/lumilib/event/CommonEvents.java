/*
 * Groups the payload classes for common game events. Each class sets its public final fields in
 * its constructor. The classes that implement Cancellable also add a private cancelled flag, which
 * starts false and becomes true once cancel is called. No method ever sets it back to false, so
 * one cancelling listener decides the outcome for everyone who reads it later.
 */
package com.zallatec.lumilib.event;

import java.util.List;
import java.util.UUID;

/** Shared event payloads. */
public final class CommonEvents {
    private CommonEvents() {}

    /**
     * A player using an item, with the item id and the hand given as strings; listeners may cancel
     * it.
     */
    public static class ItemUseEvent implements Cancellable {
        public final UUID player;
        public final String itemId;
        public final String hand;
        private boolean cancelled;
        public ItemUseEvent(UUID player, String itemId, String hand) { this.player = player; this.itemId = itemId; this.hand = hand; }
        @Override public boolean cancelled() { return cancelled; }
        @Override public void cancel() { cancelled = true; }
    }

    /**
     * Reports the reel result as a string and the experience as an int; cancelling lets a listener
     * veto the reel.
     */
    public static class FishingReelEvent implements Cancellable {
        public final UUID player;
        public final String result;
        public final int experience;
        private boolean cancelled;
        public FishingReelEvent(UUID player, String result, int experience) { this.player = player; this.result = result; this.experience = experience; }
        @Override public boolean cancelled() { return cancelled; }
        @Override public void cancel() { cancelled = true; }
    }

    public static class EntityDropsEvent implements Cancellable {
        public final UUID entity;
        public final UUID killer;
        /**
         * The list is stored by reference, not copied, so listeners can edit the drops in place
         * and the poster sees the changes; final only fixes the reference.
         */
        public final List<String> drops;
        private boolean cancelled;
        public EntityDropsEvent(UUID entity, UUID killer, List<String> drops) { this.entity = entity; this.killer = killer; this.drops = drops; }
        @Override public boolean cancelled() { return cancelled; }
        @Override public void cancel() { cancelled = true; }
    }

    /**
     * Not cancellable: it only reports that a slot changed in the named inventory, and listeners
     * cannot stop it.
     */
    public static class InventoryChangedEvent {
        public final UUID player;
        public final String inventoryId;
        public final int slot;
        public InventoryChangedEvent(UUID player, String inventoryId, int slot) { this.player = player; this.inventoryId = inventoryId; this.slot = slot; }
    }

    /**
     * Identifies the block by id and dimension and gives the action as a plain string; any
     * listener can cancel it.
     */
    public static class BlockActionEvent implements Cancellable {
        public final UUID player;
        public final String dimension;
        public final String blockId;
        public final String action;
        private boolean cancelled;
        public BlockActionEvent(UUID player, String dimension, String blockId, String action) { this.player = player; this.dimension = dimension; this.blockId = blockId; this.action = action; }
        @Override public boolean cancelled() { return cancelled; }
        @Override public void cancel() { cancelled = true; }
    }

    /**
     * Not cancellable: it carries the screen id and its pixel width and height for render
     * listeners.
     */
    public static class ClientRenderEvent {
        public final String screenId;
        public final int width;
        public final int height;
        public ClientRenderEvent(String screenId, int width, int height) { this.screenId = screenId; this.width = width; this.height = height; }
    }

    public static class TooltipEvent implements Cancellable {
        public final UUID player;
        public final String itemId;
        /**
         * Like the drops list, these tooltip lines are held by reference, so a listener that adds
         * or removes lines changes the caller's list directly.
         */
        public final List<String> lines;
        private boolean cancelled;
        public TooltipEvent(UUID player, String itemId, List<String> lines) { this.player = player; this.itemId = itemId; this.lines = lines; }
        @Override public boolean cancelled() { return cancelled; }
        @Override public void cancel() { cancelled = true; }
    }

    /**
     * Not cancellable: it carries one dimension's game time as a long counter for each tick.
     */
    public static class WorldTickEvent {
        public final String dimension;
        public final long gameTime;
        public WorldTickEvent(String dimension, long gameTime) { this.dimension = dimension; this.gameTime = gameTime; }
    }
}
