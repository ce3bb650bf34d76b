package com.mojang.brigadier.suggestion;

/** Stand-in for brigadier's Suggestion; not the real class. One completion text. */
public class Suggestion {
    private final String text;

    public Suggestion(String text) { this.text = text; }

    public String getText() { return text; }
    @Override public String toString() { return text; }
}
