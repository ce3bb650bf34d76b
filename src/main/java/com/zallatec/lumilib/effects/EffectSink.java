/*
 * A backend implements this to render particles, play sounds, and show keyed outlines and beams at
 * world positions.
 */
package com.zallatec.lumilib.effects;

/** Backend hook for visual and audio effects. */
public interface EffectSink {
    void particle(String particleId, WorldPosition position, int count);
    void sound(String soundId, WorldPosition position, float volume, float pitch);
    void outline(String key, WorldPosition position, int color, long duration);
    void beam(String key, WorldPosition from, WorldPosition to, int color, long duration);
}
