/*
 * Unlike brigadier, which parses every matching branch and keeps the best result, this stub
 * follows only the first child that parses and may be used, trying literals first, and stops at
 * the first word that no child accepts.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for brigadier's CommandDispatcher; not the real class. Holds the tree of literal and
 * argument nodes, walks a typed line through it word by word, runs the last node's command, and
 * answers completion requests.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    /**
     * Adds a command tree. Generic in its own source type, so a dispatcher typed with a wildcard
     * or raw accepts the trees of every loader.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <X> LiteralCommandNode<X> register(LiteralArgumentBuilder<X> command) {
        LiteralCommandNode<X> node = command.build();
        ((CommandNode) root).addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.error != null) throw parse.error;
        Command<S> command = parse.node.getCommand();
        // Where brigadier throws its unknown-command error for a line that ends on a node with no
        // command, this stub throws a message listing the usable choices that were expected.
        if (command == null) {
            String typed = parse.reader.getString().trim();
            throw new CommandSyntaxException((typed.isEmpty() ? "Incomplete command" : "Incomplete command '" + typed + "'")
                + ": expected " + expected(parse.node, parse.context.getSource()));
        }
        return command.run(parse.context);
    }

    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source, input);
        CommandNode<S> node = root, parent = null;
        int start = 0;
        while (reader.canRead()) {
            int wordStart = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException refused = null, invalid = null;
            // Literals first, so a word that names a literal is never taken as an argument value.
            for (CommandNode<S> child : node.getChildren().stream().sorted(Comparator.comparing(c -> !(c instanceof LiteralCommandNode))).toList()) {
                reader.setCursor(wordStart);
                try {
                    if (!child.parse(reader, context)) continue;
                    if (reader.canRead() && reader.peek() != ' ')
                        throw new CommandSyntaxException("Expected a space after " + child.getUsageText()
                            + " but found '" + reader.getRemaining() + "'");
                } catch (CommandSyntaxException e) {
                    if (invalid == null) invalid = e;
                    continue;
                }
                // Brigadier skips a child the source may not use without reporting it; this stub
                // records a permission error and prefers it over a parse error.
                if (!child.canUse(source)) {
                    if (refused == null) refused = new CommandSyntaxException("You do not have permission to use '"
                        + input.substring(0, reader.getCursor()).trim() + "'");
                    continue;
                }
                next = child;
                break;
            }
            if (next == null) {
                reader.setCursor(wordStart);
                CommandSyntaxException error = refused != null ? refused : invalid != null ? invalid
                    : new CommandSyntaxException(node.getChildren().isEmpty()
                        ? "Unknown command: unexpected '" + reader.getRemaining() + "'"
                        : "Unknown command: '" + word(reader) + "' where " + expected(node, source) + " was expected");
                return new ParseResults<>(context, reader, node, node, wordStart, error);
            }
            parent = node;
            node = next;
            start = wordStart;
            if (reader.canRead()) reader.skip();
        }
        return new ParseResults<>(context, reader, node, parent, start, null);
    }

    /**
     * Suggestions for the word being typed: the names of the literals and the answers of the
     * argument nodes' {@code suggests} providers, filtered by what was typed of that word.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.reader.getString();
        CommandNode<S> parent = parse.node;
        int start = input.length();
        if (parse.error != null) { parent = parse.node; start = parse.start; }
        else if (parse.parent != null && !input.endsWith(" ")) { parent = parse.parent; start = parse.start; }
        List<Suggestion> list = new ArrayList<>();
        S source = parse.context.getSource();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) continue;
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            if (child instanceof LiteralCommandNode<?> literal) list.addAll(builder.suggest(literal.getLiteral()).build().getList());
            else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                try { list.addAll(argument.getCustomSuggestions().getSuggestions(parse.context, builder).join().getList()); }
                catch (CommandSyntaxException ignored) { }
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(list));
    }

    private static String word(StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        return space < 0 ? rest : rest.substring(0, space);
    }

    private String expected(CommandNode<S> node, S source) {
        StringJoiner names = new StringJoiner(", ");
        for (CommandNode<S> child : node.getChildren()) if (child.canUse(source)) names.add(child.getUsageText());
        return names.length() == 0 ? "nothing more" : names.toString();
    }
}
