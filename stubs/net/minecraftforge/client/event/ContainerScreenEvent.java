package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's container screen events (1.18.2 and 1.20.1 shapes); not the real class. */
public class ContainerScreenEvent extends Event {
    private final AbstractContainerScreen<?> screen;

    public ContainerScreenEvent(AbstractContainerScreen<?> screen) { this.screen = screen; }

    public AbstractContainerScreen<?> getContainerScreen() { return screen; }

    /** 1.18.2. */
    public static class DrawForeground extends ContainerScreenEvent {
        private final PoseStack pose;

        public DrawForeground(AbstractContainerScreen<?> screen, PoseStack pose) { super(screen); this.pose = pose; }

        public PoseStack getPoseStack() { return pose; }
    }

    /** 1.20.1. */
    public abstract static class Render extends ContainerScreenEvent {
        private final GuiGraphics graphics;

        /**
         * Unlike Forge's render events, these take no mouse coordinates, so there is no getMouseX
         * or getMouseY.
         */
        protected Render(AbstractContainerScreen<?> screen, GuiGraphics graphics) { super(screen); this.graphics = graphics; }

        public GuiGraphics getGuiGraphics() { return graphics; }

        public static class Foreground extends Render {
            public Foreground(AbstractContainerScreen<?> screen, GuiGraphics graphics) { super(screen, graphics); }
        }
    }
}
