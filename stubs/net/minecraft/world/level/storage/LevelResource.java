package net.minecraft.world.level.storage;

/** Stand-in for Minecraft's LevelResource; not the real class. A path inside the world folder. */
public class LevelResource {
    public static final LevelResource ROOT = new LevelResource(".");
    /** SRG name of {@link #ROOT}. */
    public static final LevelResource f_78182_ = ROOT;

    private final String id;

    public LevelResource(String id) { this.id = id; }

    public String getId() { return id; }
}
