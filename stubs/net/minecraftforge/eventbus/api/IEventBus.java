package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Stand-in for Forge's event bus interface; not the real class. */
public interface IEventBus {
    /** Registers the {@code @SubscribeEvent} instance methods of an object, or the static ones of a class. */
    void register(Object target);

    /** Calls the consumer for every posted event of the given type or a subtype. */
    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);

    /** Calls each matching listener in registration order; returns whether the event was cancelled. */
    boolean post(Event event);
}
