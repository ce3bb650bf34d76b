/*
 * Keeps one UTF-8 line file per player UUID in a directory. save writes a temporary file, rotates
 * the numbered backups, then moves the temporary file over the main one, atomically where
 * supported. load reads the main file and falls back to the backups when that throws.
 */
package com.zallatec.lumilib.persistence;

import com.zallatec.lumilib.rank.PlayerRankData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/** Versioned key/value storage with atomic replacement and rolling backups. */
public final class FileRankDataStore implements RankDataStore {
    public static final int VERSION = 1;
    private final Path directory; private final int backupCount;
    public FileRankDataStore(Path directory){this(directory,3);}
    /**
     * A negative backup count clamps to zero, which disables both rotation and fallback.
     */
    public FileRankDataStore(Path directory,int backupCount){this.directory=directory;this.backupCount=Math.max(0,backupCount);}
    @Override public PlayerRankData load(UUID player) throws IOException {
        // A player with no file yields fresh empty data rather than an error.
        Path file=directory.resolve(player+".rankdata");PlayerRankData data=new PlayerRankData(player);if(!Files.exists(file))return data;
        // Tries .bak.1 upward, and the first backup that loads wins; the main file's exception
        // becomes the cause.
        try{return loadFile(file,player);}catch(IOException primary){for(int i=1;i<=backupCount;i++){Path backup=directory.resolve(player+".rankdata.bak."+i);if(Files.exists(backup))try{return loadFile(backup,player);}catch(IOException ignored){}}throw new IOException("Rank data is corrupt and no valid backup exists for "+player,primary);}
    }
    /**
     * Lines match by prefix and all others are skipped. An unparsable expiry keeps the rank
     * without an expiry, and a missing version line counts as version 0.
     */
    private PlayerRankData loadFile(Path file,UUID player)throws IOException{PlayerRankData data=new PlayerRankData(player);int version=0;try(BufferedReader reader=Files.newBufferedReader(file,StandardCharsets.UTF_8)){String line;while((line=reader.readLine())!=null){if(line.startsWith("version="))try{version=Integer.parseInt(line.substring(8).trim());}catch(NumberFormatException ignored){version=0;}else if(line.startsWith("rank_expiry=")&&line.length()>12){String[]parts=line.substring(12).split("\\|",2);if(parts.length==2)try{data.add(parts[0],Long.parseLong(parts[1]));}catch(NumberFormatException ignored){data.add(parts[0]);}}else if(line.startsWith("rank=")&&line.length()>5)data.add(line.substring(5).trim());}}if(version>VERSION)throw new IOException("Rank data version "+version+" is newer than LumiLib "+VERSION);if(version<VERSION)migrate(version,VERSION);return data;}
    /**
     * Long.MAX_VALUE marks a permanent rank. Rotation goes high to low, e.g. with 3 backups: bak.2
     * to bak.3, bak.1 to bak.2, then the main file to bak.1, so nothing is overwritten before it
     * moves.
     */
    @Override public void save(PlayerRankData data)throws IOException{Files.createDirectories(directory);Path file=directory.resolve(data.playerId()+".rankdata"),temp=directory.resolve(data.playerId()+".rankdata.tmp");try(BufferedWriter writer=Files.newBufferedWriter(temp,StandardCharsets.UTF_8)){writer.write("version="+VERSION);writer.newLine();for(String rank:data.ranks()){long expires=data.expiresAt(rank);if(expires==Long.MAX_VALUE){writer.write("rank="+rank);}else{writer.write("rank_expiry="+rank+"|"+expires);}writer.newLine();}}if(Files.exists(file)){for(int i=backupCount;i>=1;i--){Path source=i==1?file:directory.resolve(data.playerId()+".rankdata.bak."+(i-1)),target=directory.resolve(data.playerId()+".rankdata.bak."+i);if(Files.exists(source))try{Files.move(source,target,StandardCopyOption.REPLACE_EXISTING);}catch(IOException ignored){}}}try{Files.move(temp,file,StandardCopyOption.REPLACE_EXISTING,StandardCopyOption.ATOMIC_MOVE);}catch(AtomicMoveNotSupportedException unsupported){Files.move(temp,file,StandardCopyOption.REPLACE_EXISTING);}
    }
    /**
     * Only validates the version range and ensures the directory exists; the stored data itself is
     * left unchanged.
     */
    @Override public void migrate(int fromVersion,int toVersion)throws IOException{if(fromVersion<0||toVersion<fromVersion)throw new IllegalArgumentException("Invalid rank data migration");Files.createDirectories(directory);}
}
