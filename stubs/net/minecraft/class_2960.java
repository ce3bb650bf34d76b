// Stand-in for Minecraft's identifier (intermediary class_2960); not the real class.
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

/** A namespace:path id under its intermediary name. */
public class class_2960 extends ResourceLocation {
    public class_2960(String namespace, String path) { super(namespace, path); }

    public static class_2960 method_60654(String id) {
        ResourceLocation parsed = parse(id);
        return new class_2960(parsed.getNamespace(), parsed.getPath());
    }
}
