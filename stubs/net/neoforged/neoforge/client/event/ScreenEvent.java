package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's ScreenEvent; not the real class. Posted on the game bus around a screen's work. */
public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    /** Posted around a screen's render. */
    public static abstract class Render extends ScreenEvent {
        private final GuiGraphics graphics;

        protected Render(Screen screen, GuiGraphics graphics) { super(screen); this.graphics = graphics; }

        // GuiGraphics extends GuiGraphicsExtractor, so 1.21.x and 26.x callers both take this result.
        public GuiGraphics getGuiGraphics() { return graphics; }

        /** Posted after the screen has drawn. */
        public static class Post extends Render {
            public Post(Screen screen, GuiGraphics graphics) { super(screen, graphics); }
        }
    }
}
