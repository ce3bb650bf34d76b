// Stand-in for Fabric Loader's ModInitializer; not the real class.
package net.fabricmc.api;

/** A mod's common entry point, called once as the game starts. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
