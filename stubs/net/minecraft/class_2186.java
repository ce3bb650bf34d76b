// Stand-in for Minecraft's entity argument (intermediary class_2186); not the real class.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.selector.EntitySelector;

/** The single-player argument: a name, resolved to an online player when the command runs. */
public class class_2186 implements ArgumentType<EntitySelector> {
    private class_2186() {}

    public static class_2186 method_9305() { return new class_2186(); }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return (class_3222) context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException { return EntityArgument.player().parse(reader); }
}
