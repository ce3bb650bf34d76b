package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's screen events (1.19.2 shape); not the real class. */
public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public abstract static class Render extends ScreenEvent {
        private final PoseStack pose;

        /**
         * Unlike Forge, no mouse position or partial tick is carried here.
         */
        protected Render(Screen screen, PoseStack pose) { super(screen); this.pose = pose; }

        public PoseStack getPoseStack() { return pose; }

        public static class Post extends Render {
            public Post(Screen screen, PoseStack pose) { super(screen, pose); }
        }
    }
}
