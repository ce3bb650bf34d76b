/*
 * Brigadier literal and argument builder shortcuts typed for CommandSourceStack; each m_ name
 * calls its plain twin.
 */
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

/** Stand-in for Minecraft's Commands; not the real class. Builder shortcuts typed for CommandSourceStack. */
public class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return argument(name, type); }
}
