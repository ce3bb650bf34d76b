package net.minecraft.util;

/** Stand-in for Minecraft 1.16.5's resource location; not the real class. It is the Mojang-named one too. */
public class ResourceLocation extends net.minecraft.resources.ResourceLocation {
    public ResourceLocation(String namespace, String path) { super(namespace, path); }
}
