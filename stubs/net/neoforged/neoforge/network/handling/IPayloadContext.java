package net.neoforged.neoforge.network.handling;

/** Stand-in for NeoForge's IPayloadContext; not the real interface. The context a received payload is handled in. */
public interface IPayloadContext {}
