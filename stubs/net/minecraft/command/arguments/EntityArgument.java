package net.minecraft.command.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.entity.player.ServerPlayerEntity;

/**
 * Stand-in for Minecraft 1.16.5's entity argument; not the real class. Only the single-player form:
 * one name (parsed as the Mojang-named argument does), resolved to an online player when the
 * command runs.
 */
public class EntityArgument implements ArgumentType<EntitySelector> {
    /** player */
    public static EntityArgument func_197096_c() { return new EntityArgument(); }

    /** getPlayer */
    public static ServerPlayerEntity func_197089_d(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
        String wanted = context.getArgument(name, EntitySelector.class).getPlayerName();
        for (ServerPlayerEntity player : context.getSource().func_197028_i().func_184103_al().func_181057_v())
            if (player.getScoreboardName().equalsIgnoreCase(wanted)) return player;
        throw new CommandSyntaxException("No player was found");
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        return net.minecraft.commands.arguments.EntityArgument.player().parse(reader);
    }
}
