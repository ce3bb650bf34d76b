package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Stand-in for Forge's container screen events of 1.16.5 and 1.17.1; not the real class. The
 * screen and pose are a 1.16.5 {@code ContainerScreen}/{@code MatrixStack} or a 1.17.1
 * {@code AbstractContainerScreen}/{@code PoseStack}.
 */
public class GuiContainerEvent extends Event {
    private final Object screen;

    public GuiContainerEvent(Object screen) { this.screen = screen; }

    @SuppressWarnings("unchecked")
    public <S> S getGuiContainer() { return (S) screen; }

    public static class DrawForeground extends GuiContainerEvent {
        private final Object pose;

        public DrawForeground(Object screen, Object pose) { super(screen); this.pose = pose; }

        @SuppressWarnings("unchecked")
        public <M> M getMatrixStack() { return (M) pose; }
    }
}
