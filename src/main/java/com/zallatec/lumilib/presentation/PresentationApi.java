package com.zallatec.lumilib.presentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Host-independent public presentation contracts and overlay-renderer registry. */
public final class PresentationApi {
    /**
     * Copy-on-write lets render loops iterate while another thread registers. overlays() returns a
     * snapshot, so callers never see later registrations.
     */
    private static final List<Overlay> OVERLAYS = new CopyOnWriteArrayList<>();
    private PresentationApi() {}
    public interface Keybind { String id(); void pressed();}
    public interface Overlay { void render(int width, int height, float partialTick);}
    public interface ChatSink { void send(List<String> lines);}
    public interface ToastSink { void toast(String title, String message);}
    /** Register an overlay renderer at the presentation boundary. */
    public static void registerOverlay(Overlay overlay) { if (overlay != null) OVERLAYS.add(overlay); }
    /** Return an immutable view of registered presentation-overlay renderers. */
    public static List<Overlay> overlays() { return Collections.unmodifiableList(new ArrayList<>(OVERLAYS)); }
}
