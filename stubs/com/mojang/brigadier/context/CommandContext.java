package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for brigadier's CommandContext; not the real class. The source and the parsed argument values. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source, String input) { this.source = source; this.input = input; }

    public S getSource() { return source; }
    public String getInput() { return input; }

    /** Records a parsed argument value (done by the dispatcher while it walks the line). */
    public void putArgument(String name, Object value) { arguments.put(name, value); }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!clazz.isInstance(value))
            throw new IllegalArgumentException("Argument '" + name + "' is " + value.getClass().getName() + ", not " + clazz.getName());
        return clazz.cast(value);
    }
}
