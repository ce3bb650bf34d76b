package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for brigadier's StringArgumentType; not the real class. Only the single-word form. */
public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        // Throws on an empty word, unlike brigadier's word(), which returns the empty string.
        if (word.isEmpty()) throw new CommandSyntaxException("Expected a word at position " + start + ": '" + reader.getRemaining() + "'");
        return word;
    }
}
