package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Stand-in for Forge's entity event base; not the real class. One class serves 1.16.5 and the later
 * versions: the 1.16.5 entity classes extend the Mojang-named {@code Entity} returned here.
 */
public class EntityEvent extends Event {
    private final Entity entity;

    public EntityEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
