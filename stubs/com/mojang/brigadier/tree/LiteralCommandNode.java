package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

import java.util.function.Predicate;

/** Stand-in for brigadier's LiteralCommandNode; not the real class. A fixed word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getLiteral() { return literal; }
    @Override public String getName() { return literal; }
    @Override public String getUsageText() { return literal; }

    @Override
    public boolean parse(StringReader reader, CommandContext<S> context) {
        String input = reader.getString();
        int start = reader.getCursor(), end = start + literal.length();
        // A mismatch gives false here, where brigadier throws; no node or range is recorded in the
        // context.
        if (!input.startsWith(literal, start) || end < input.length() && input.charAt(end) != ' ') return false;
        reader.setCursor(end);
        return true;
    }
}
