package net.minecraft.world.storage;

import net.minecraft.world.level.storage.LevelResource;

/** Stand-in for Minecraft 1.16.5's world folder name; not the real class. It is the Mojang-named one too. */
public class FolderName extends LevelResource {
    /** The world folder itself. */
    public static final FolderName field_237253_i_ = new FolderName(".");

    public FolderName(String id) { super(id); }
}
