// Stand-in for Fabric API's ScreenEvents; not the real class.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

/** Screen events: one global after-init event, and per-screen drawing events (1.21.x and 26.x shapes). */
public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(listeners -> (client, screen, width, height) -> {
        for (AfterInit listener : listeners) listener.afterInit(client, screen, width, height);
    });
    private static final Map<Object, Event<AfterRender>> RENDER = new IdentityHashMap<>();
    private static final Map<Object, Event<AfterForeground>> FOREGROUND = new IdentityHashMap<>();
    private static final Map<Object, Event<AfterExtract>> EXTRACT = new IdentityHashMap<>();

    private ScreenEvents() {}

    /**
     * A null screen gets its own event here, where Fabric API rejects null; these per-screen
     * events are also kept for good, while Fabric API makes fresh ones each time a screen is
     * initialized.
     */
    public static Event<AfterRender> afterRender(Object screen) {
        return RENDER.computeIfAbsent(screen, s -> new Event<>(listeners -> (sc, graphics, x, y, delta) -> {
            for (AfterRender listener : listeners) listener.afterRender(sc, graphics, x, y, delta);
        }));
    }

    public static Event<AfterForeground> afterForeground(Object screen) {
        return FOREGROUND.computeIfAbsent(screen, s -> new Event<>(listeners -> (sc, graphics, x, y, delta) -> {
            for (AfterForeground listener : listeners) listener.afterForeground(sc, graphics, x, y, delta);
        }));
    }

    public static Event<AfterExtract> afterExtract(Object screen) {
        return EXTRACT.computeIfAbsent(screen, s -> new Event<>(listeners -> (sc, graphics, x, y, delta) -> {
            for (AfterExtract listener : listeners) listener.afterExtract(sc, graphics, x, y, delta);
        }));
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Object client, Object screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }

    @FunctionalInterface
    public interface AfterForeground {
        void afterForeground(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }

    @FunctionalInterface
    public interface AfterExtract {
        void afterExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }
}
