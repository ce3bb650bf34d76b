package com.mojang.brigadier.suggestion;

import java.util.List;

/** Stand-in for brigadier's Suggestions; not the real class. The answer to a completion request. */
public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) { this.list = List.copyOf(list); }

    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }
    @Override public String toString() { return list.toString(); }
}
