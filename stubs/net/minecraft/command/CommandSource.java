package net.minecraft.command;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

/**
 * Stand-in for Minecraft 1.16.5's command source; not the real class. It is the Mojang-named one
 * too (the server console, permission level 4, or a player, level 0); what is sent to it is printed.
 */
public class CommandSource extends CommandSourceStack {
    public CommandSource(MinecraftServer server) { super(server); }
    public CommandSource(ServerPlayerEntity player) { super(player.getServer(), null, 0, player.getScoreboardName()); }

    /** hasPermissionLevel */
    public boolean func_197034_c(int level) { return hasPermission(level); }
    /** sendFeedback */
    public void func_197030_a(ITextComponent message, boolean allowLogging) { sendSystemMessage(message); }
    /** sendErrorMessage */
    public void func_197021_a(ITextComponent message) { sendFailure(message); }
    /** getServer */
    public MinecraftServer func_197028_i() { return getServer(); }
}
