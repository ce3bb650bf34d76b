package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;

/** Stand-in for Forge's container events; not the real class. */
public class PlayerContainerEvent extends PlayerEvent {
    private final Object container;

    public PlayerContainerEvent(Entity player, Object container) { super(player); this.container = container; }

    /** The open menu: a 1.16.5 {@code Container} or a later {@code AbstractContainerMenu}. */
    @SuppressWarnings("unchecked")
    public <C> C getContainer() { return (C) container; }

    public static class Open extends PlayerContainerEvent {
        public Open(Entity player, Object container) { super(player, container); }
    }
}
