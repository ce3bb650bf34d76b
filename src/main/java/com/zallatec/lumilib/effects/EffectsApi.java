/*
 * Forwards each effect call to a single EffectSink held in an atomic reference; when no sink is
 * installed, every call does nothing.
 */
package com.zallatec.lumilib.effects;

import java.util.concurrent.atomic.AtomicReference;

/** Backend-neutral facade for particles, sounds, beams, and temporary outlines. */
public final class EffectsApi {
    private static final AtomicReference<EffectSink> SINK = new AtomicReference<>();

    private EffectsApi() {}

    /**
     * Passing null removes the current sink, which makes every effect call a no-op.
     */
    public static void install(EffectSink value) { SINK.set(value); }

    public static void particle(String id, WorldPosition pos, int count) {
        // Reading the sink once into a local keeps the null check and the call on the same
        // instance even if install runs concurrently.
        EffectSink sink = SINK.get(); if (sink != null) sink.particle(id, pos, count);
    }

    public static void sound(String id, WorldPosition pos, float volume, float pitch) {
        EffectSink sink = SINK.get(); if (sink != null) sink.sound(id, pos, volume, pitch);
    }

    public static void outline(String key, WorldPosition pos, int color, long duration) {
        EffectSink sink = SINK.get(); if (sink != null) sink.outline(key, pos, color, duration);
    }

    public static void beam(String key, WorldPosition from, WorldPosition to, int color, long duration) {
        EffectSink sink = SINK.get(); if (sink != null) sink.beam(key, from, to, color, duration);
    }
}
