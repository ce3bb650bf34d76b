// Stand-in for Fabric Loader's ClientModInitializer; not the real class.
package net.fabricmc.api;

/** A mod's client entry point, called once as the client starts. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
