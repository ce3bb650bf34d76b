package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for brigadier's ArgumentType; not the real class. Parses one argument value. */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
