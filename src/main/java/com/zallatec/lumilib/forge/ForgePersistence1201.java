/*
 * Keeps each player's ranks in a file under the world's data/lumilib/ranks directory. Login loads
 * the file into LumiLib's in-memory rank data and syncs the client; logout and server stop write
 * the data back, while dimension changes and respawns only resync. The unread set ties these
 * together: a failed load marks the player, and save skips marked players until a later login
 * loads their file successfully.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.persistence.FileRankDataStore;
import com.zallatec.lumilib.rank.PlayerRankData;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Forge lifecycle bridge for loading, saving and syncing player rank data. */
public final class ForgePersistence1201 {
    private static final Logger LOGGER = LogManager.getLogger("LumiLib");
    /** Players whose rank file could not be read: the file is not written over while they play. */
    private final Set<UUID> unread = new HashSet<>();
    private FileRankDataStore store(ServerPlayer player) {
        // A new store is built on each call from the server's world path.
        return new FileRankDataStore(player.m_20194_().m_129843_(LevelResource.f_78182_).resolve("data/lumilib/ranks"));
    }

    @SubscribeEvent
    public void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        try {
            PlayerRankData loaded = store(player).load(player.m_20148_());
            // In-memory ranks are cleared only after a successful load. On IOException, earlier
            // data stays, no sync is sent, and it is not saved over the file.
            LumiLib.ranks().data(player.m_20148_()).clear();
            // Ranks that LumiLib no longer defines are dropped: if the file lists vip and old but
            // only vip is defined, only vip is kept, and the next save writes the file without
            // old.
            for (String rank : loaded.ranks()) if (LumiLib.ranks().get(rank) != null) LumiLib.ranks().data(player.m_20148_()).add(rank);
            ForgeNetwork1201.sync(player);
            unread.remove(player.m_20148_());
        } catch (IOException ex) {
            // Nothing in this class removes the mark at logout, so every save for this player is
            // skipped until a later login reads the file.
            unread.add(player.m_20148_());
            LOGGER.warn("LumiLib could not load rank data for {}", player.m_36316_().getName(), ex);
        }
    }

    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        save(player);
    }

    @SubscribeEvent
    public void stopping(ServerStoppingEvent event) {
        if (event.getServer() == null) return;
        // Saves every player still in the server's list as it stops; players marked unread are
        // skipped inside save.
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) save(player);
    }

    @SubscribeEvent
    public void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) ForgeNetwork1201.sync(player);
    }

    @SubscribeEvent
    public void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) ForgeNetwork1201.sync(player);
    }

    private void save(ServerPlayer player) {
        if (unread.contains(player.m_20148_())) return;
        try {
            store(player).save(LumiLib.ranks().data(player.m_20148_()));
        } catch (IOException ex) {
            LOGGER.warn("LumiLib could not save rank data for {}", player.m_36316_().getName(), ex);
        }
    }
}
