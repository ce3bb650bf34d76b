package net.neoforged.fml.event;

/** Stand-in for FancyModLoader's IModBusEvent; not the real interface. Marks the events that belong on a mod bus. */
public interface IModBusEvent {}
