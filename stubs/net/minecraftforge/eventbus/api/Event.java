package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's event base class; not the real class. */
public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) { canceled = cancel; }
}
