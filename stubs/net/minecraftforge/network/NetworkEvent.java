package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

/** Stand-in for Forge's network event (1.18+); not the real class. Only its context. */
public class NetworkEvent {
    /** The receiving side's context; here always the client's, whose main thread runs queued work at once. */
    public static class Context {
        private boolean packetHandled;

        public CompletableFuture<Void> enqueueWork(Runnable work) { work.run(); return CompletableFuture.completedFuture(null); }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }

        public boolean getPacketHandled() { return packetHandled; }
    }
}
