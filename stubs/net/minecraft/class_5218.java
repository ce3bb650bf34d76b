// Stand-in for Minecraft's world save path (intermediary class_5218); not the real class.
package net.minecraft;

import net.minecraft.world.level.storage.LevelResource;

/** A path inside the world folder; field_24188 is the folder itself. */
public class class_5218 extends LevelResource {
    public static final class_5218 field_24188 = new class_5218(".");

    public class_5218(String id) { super(id); }
}
