package com.zallatec.lumilib.persistence;

import com.zallatec.lumilib.rank.PlayerRankData;

import java.io.IOException;
import java.util.UUID;

/** Versioned storage boundary for one player's rank records. */
public interface RankDataStore {
    /**
     * There is one record per player UUID, and every operation reports storage failures as
     * IOException.
     */
    PlayerRankData load(UUID player)throws IOException;
    void save(PlayerRankData data)throws IOException;
    void migrate(int fromVersion,int toVersion)throws IOException;
}
