package com.mojang.brigadier.exceptions;

/** Stand-in for brigadier's CommandSyntaxException; not the real class. A refused command line. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
