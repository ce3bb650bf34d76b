package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

/** Stand-in for NeoForge's NeoForge class; not the real class. Its game bus is a real bus from net.neoforged:bus. */
public final class NeoForge {
    /** The game bus; it refuses listeners for mod-bus events, as NeoForge's does. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) throw new IllegalArgumentException(type + " belongs on a mod bus");
    }).build();

    private NeoForge() {}
}
