/*
 * Checks that world effects reach only an installed sink, that audio cues with missing parts are
 * skipped, and that registered overlays render at the given screen size.
 */
package com.zallatec.lumilib.effects;

import com.zallatec.lumilib.audio.AudioApi;
import com.zallatec.lumilib.presentation.PresentationApi;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class EffectsTest {
    @Test
    void effectsReachInstalledSinkAudioAndOverlaysRender() {
        List<String> calls = new ArrayList<>();
        // A position with a null dimension is reported as minecraft:overworld.
        WorldPosition here = new WorldPosition(null, 1, 64, 2), there = new WorldPosition("minecraft:the_end", 0, 70, 0);
        // No sink is installed yet, so this particle is not recorded.
        EffectsApi.particle("minecraft:flame", here, 3);
        EffectsApi.install(new EffectSink() {
            public void particle(String id, WorldPosition p, int count) { calls.add("particle " + id + " " + p.dimension + " " + count); }
            public void sound(String id, WorldPosition p, float volume, float pitch) { calls.add("sound " + id + " " + volume + " " + pitch); }
            public void outline(String key, WorldPosition p, int color, long duration) { calls.add("outline " + key + " " + color + " " + duration); }
            public void beam(String key, WorldPosition from, WorldPosition to, int color, long duration) { calls.add("beam " + key + " " + to.dimension); }
        });
        EffectsApi.particle("minecraft:flame", here, 3);
        EffectsApi.sound("minecraft:block.note_block.bell", here, 0.5f, 2f);
        EffectsApi.outline("chest", here, 0xFF8800, 40);
        EffectsApi.beam("link", here, there, 0x55AAFF, 20);
        // Installing null removes the sink, so the smoke particle is lost as well.
        EffectsApi.install(null);
        EffectsApi.particle("minecraft:smoke", here, 1);
        // The outline colour 0xFF8800 shows in decimal as 16746496.
        assertEquals(List.of("particle minecraft:flame minecraft:overworld 3", "sound minecraft:block.note_block.bell 0.5 2.0",
                "outline chest 16746496 40", "beam link minecraft:the_end"), calls);

        calls.clear();
        AudioApi.Sink sink = new AudioApi.Sink() {
            public void play(String sound, String category, float volume, float pitch, boolean loop) { calls.add(sound + " " + category + " " + loop); }
            public void stop(String instance) { calls.add("stop " + instance); }
        };
        AudioApi.play(sink, new AudioApi.Cue("lumilib:unlock", "master", 1f, 1f, true));
        // A cue with a null sound, a null cue and a null sink are each skipped. The loop flag
        // reaches the sink unchanged.
        AudioApi.play(sink, new AudioApi.Cue(null, "master", 1f, 1f, false));
        AudioApi.play(sink, null);
        AudioApi.play(null, new AudioApi.Cue("lumilib:unlock", "master", 1f, 1f, false));
        assertEquals(List.of("lumilib:unlock master true"), calls);

        calls.clear();
        PresentationApi.registerOverlay((width, height, tick) -> calls.add("hud " + width + "x" + height));
        PresentationApi.registerOverlay(null);
        // The returned list does not pick up overlays registered later, so only "hud" renders. The
        // registry holds two overlays because the null one was ignored.
        List<PresentationApi.Overlay> overlays = PresentationApi.overlays();
        PresentationApi.registerOverlay((width, height, tick) -> calls.add("later"));
        for (PresentationApi.Overlay overlay : overlays) overlay.render(320, 240, 0.5f);
        assertEquals(List.of("hud 320x240"), calls);
        assertEquals(2, PresentationApi.overlays().size());
    }
}
