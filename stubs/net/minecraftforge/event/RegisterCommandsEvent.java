package net.minecraftforge.event;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's command registration event; not the real class. */
public class RegisterCommandsEvent extends Event {
    @SuppressWarnings("rawtypes")
    private final CommandDispatcher dispatcher;

    @SuppressWarnings("rawtypes")
    public RegisterCommandsEvent(CommandDispatcher dispatcher) { this.dispatcher = dispatcher; }

    /** Raw, so one class serves the 1.16.5 and the later command sources. */
    @SuppressWarnings("rawtypes")
    public CommandDispatcher getDispatcher() { return dispatcher; }
}
