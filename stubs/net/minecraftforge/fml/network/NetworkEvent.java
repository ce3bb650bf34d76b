package net.minecraftforge.fml.network;

/** Stand-in for Forge's network event (1.16.5); not the real class. Only its context, as in 1.18+. */
public class NetworkEvent {
    public static class Context extends net.minecraftforge.network.NetworkEvent.Context {
    }
}
