package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's EntitySelector; not the real class. A player named on the command line. */
public class EntitySelector {
    private final String playerName;

    public EntitySelector(String playerName) { this.playerName = playerName; }

    public String getPlayerName() { return playerName; }

    /** The online player of that name on the source's server. */
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getServer() == null ? null : source.getServer().getPlayerList().getPlayerByName(playerName);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
}
