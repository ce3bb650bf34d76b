package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Stand-in for Minecraft's server; not the real class. A world folder and a player list. One
 * class for every loader, so Mojang names, Forge SRG names and Fabric intermediary names stand
 * side by side (the intermediary and 1.16.5 ones take the shared types their own classes extend).
 */
public class MinecraftServer {
    private final Path worldFolder;
    private final PlayerList playerList;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.playerList = new PlayerList(this);
    }

    public PlayerList getPlayerList() { return playerList; }
    public PlayerList m_6846_() { return playerList; }
    public net.minecraft.class_3324 method_3760() { return new net.minecraft.class_3324(playerList); }

    /** The world folder resolved with the resource's path; ROOT is the world folder itself. */
    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.getId()).normalize(); }
    public Path m_129843_(LevelResource resource) { return getWorldPath(resource); }
    public Path method_27050(LevelResource resource) { return getWorldPath(resource); }
    public Path func_240776_a_(LevelResource resource) { return getWorldPath(resource); }

    /** A message to the server console, printed. */
    public void sendSystemMessage(Component message) { System.out.println("[to console] " + message.getString()); }
    public void method_43496(Component message) { sendSystemMessage(message); }
}
