/*
 * Exercises the file store, which saves and loads one player's ranks and expiries and keeps
 * numbered backups of earlier saves. When the primary file cannot be used, the store falls back to
 * those backups. The second test builds files by hand to trace the fallback order from the primary
 * through .bak.1 to .bak.2, then checks the arguments migrate accepts.
 */
package com.zallatec.lumilib.persistence;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.rank.PlayerRankData;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class FileRankDataStoreTest {
    @Test
    void saveAndLoadKeepExpiriesAndRotateBackups(@TempDir Path dir) throws IOException {
        LumiLib.loadDefaults();
        UUID player = UUID.randomUUID();
        // Files go in the ranks subdirectory, named by player UUID with the .rankdata suffix.
        FileRankDataStore store = new FileRankDataStore(dir.resolve("ranks"));
        // With no file yet, the load gives empty data rather than failing.
        assertTrue(store.load(player).ranks().isEmpty());
        LumiLib.ranks().add(player, "rank_2");
        // One hour ahead, so rank_5 is still live when saved and loaded.
        long expiry = System.currentTimeMillis() + 3_600_000;
        LumiLib.ranks().addTemporary(player, "rank_5", expiry);
        store.save(LumiLib.ranks().data(player));
        PlayerRankData loaded = store.load(player);
        assertEquals(List.of("rank_2", "rank_5"), List.copyOf(loaded.ranks()));
        // A permanent rank reports Long.MAX_VALUE as its expiry.
        assertEquals(Long.MAX_VALUE, loaded.expiresAt("rank_2"));
        assertEquals(expiry, loaded.expiresAt("rank_5"));
        // Five saves in all: the first with ranks 2 and 5, then one after each of 6, 7, 8 and 9.
        // The primary holds the last, .bak.1 the one before (up to rank_8) and .bak.3 the third
        // back (up to rank_6). The first save, which would be .bak.4, is gone, so three backups
        // are kept.
        for (int n = 6; n <= 9; n++) {
            LumiLib.ranks().add(player, "rank_" + n);
            store.save(LumiLib.ranks().data(player));
        }
        Path file = dir.resolve("ranks/" + player + ".rankdata");
        assertTrue(Files.readString(file).contains("rank=rank_9"));
        assertTrue(Files.readString(Path.of(file + ".bak.1")).contains("rank=rank_8"));
        assertFalse(Files.readString(Path.of(file + ".bak.1")).contains("rank_9"));
        assertTrue(Files.readString(Path.of(file + ".bak.3")).contains("rank=rank_6"));
        assertFalse(Files.exists(Path.of(file + ".bak.4")));
        // No temporary file is left behind after the saves.
        assertFalse(Files.exists(Path.of(file + ".tmp")));
    }

    @Test
    void corruptOrNewerFilesFallBackToBackupsElseThrow(@TempDir Path dir) throws IOException {
        UUID player = UUID.randomUUID();
        Path file = dir.resolve(player + ".rankdata");
        FileRankDataStore store = new FileRankDataStore(dir);
        // The primary holds two raw bytes the store cannot read, so the load moves on to the
        // backups.
        Files.write(file, new byte[] {(byte) 0xC3, (byte) 0x28});
        // version=2 is newer than the store reads, so .bak.1 is skipped too.
        Files.writeString(Path.of(file + ".bak.1"), "version=2\nrank=new\n");
        // A file with no version line is accepted. Each expiry line also adds its rank: vip's
        // unreadable time becomes permanent, mvp's expiry is 42, and the stray line is ignored.
        Files.writeString(Path.of(file + ".bak.2"), "rank=old\nrank_expiry=vip|soon\nrank_expiry=mvp|42\nnoise\n");
        PlayerRankData loaded = store.load(player);
        assertEquals(Set.of("old", "vip", "mvp"), loaded.ranks());
        assertEquals(Long.MAX_VALUE, loaded.expiresAt("vip"));
        assertEquals(42, loaded.expiresAt("mvp"));
        // A readable primary is taken over the backups.
        Files.writeString(file, "version=1\nrank=primary\n");
        assertEquals(Set.of("primary"), store.load(player).ranks());
        Files.writeString(file, "version=2\nrank=future\n");
        Files.writeString(Path.of(file + ".bak.2"), "version=3\n");
        // With the primary and .bak.1 at version 2 and .bak.2 at version 3, nothing loads, and the
        // IOException's cause mentions "newer".
        IOException failure = assertThrows(IOException.class, () -> store.load(player));
        assertTrue(failure.getCause().getMessage().contains("newer"));
        // Once .bak.1 is readable again, the load falls back to it.
        Files.writeString(Path.of(file + ".bak.1"), "rank=backup\n");
        assertEquals(Set.of("backup"), store.load(player).ranks());
        // Without backups a bad primary throws at once, even with a good .bak.1 beside it.
        assertThrows(IOException.class, () -> new FileRankDataStore(dir, -1).load(player));

        // Both a negative source version and a downgrade from 2 to 1 are refused.
        assertThrows(IllegalArgumentException.class, () -> store.migrate(-1, 1));
        assertThrows(IllegalArgumentException.class, () -> store.migrate(2, 1));
        Path fresh = dir.resolve("fresh");
        // Migrating from 0 to 1 creates the missing directory.
        new FileRankDataStore(fresh).migrate(0, 1);
        assertTrue(Files.isDirectory(fresh));
    }
}
