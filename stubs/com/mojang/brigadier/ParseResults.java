package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/**
 * Stand-in for brigadier's ParseResults; not the real class. How far a typed line got through
 * the command tree: the last node reached, where its word began, and the error that stopped it.
 */
public class ParseResults<S> {
    final CommandContext<S> context;
    final StringReader reader;
    final CommandNode<S> node;
    final CommandNode<S> parent;
    final int start;
    final CommandSyntaxException error;

    ParseResults(CommandContext<S> context, StringReader reader, CommandNode<S> node, CommandNode<S> parent,
                 int start, CommandSyntaxException error) {
        this.context = context; this.reader = reader; this.node = node; this.parent = parent;
        this.start = start; this.error = error;
    }

    public CommandContext<S> getContext() { return context; }
    public StringReader getReader() { return reader; }
    /** The error that stopped parsing, or null when every word was matched. */
    public CommandSyntaxException getException() { return error; }
}
