package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;

/** Stand-in for Forge's player events; not the real class. */
public class PlayerEvent extends EntityEvent {
    /**
     * Unlike Forge, which takes only a player, this takes any entity, so getPlayer throws
     * ClassCastException for non-players.
     */
    public PlayerEvent(Entity player) { super(player); }

    /** The 1.16.5 accessor. */
    public PlayerEntity getPlayer() { return (PlayerEntity) getEntity(); }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Entity player) { super(player); }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Entity player) { super(player); }
    }

    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        public PlayerChangedDimensionEvent(Entity player) { super(player); }
    }

    public static class PlayerRespawnEvent extends PlayerEvent {
        public PlayerRespawnEvent(Entity player) { super(player); }
    }
}
