/*
 * Client entrypoint that hands each received rank sync to the client rank state, then installs the
 * container lock overlay.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.client.ClientRankState;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Registers Fabric's singular client entrypoint for this artifact. */
public final class FabricClient2612 implements ClientModInitializer {
    @Override public void onInitializeClient() {
        // Only the payload's player id and ranks are used.
        ClientPlayNetworking.registerGlobalReceiver(FabricNetwork2612.Sync.TYPE, (payload, context) -> ClientRankState.apply(payload.player(), payload.ranks()));
        FabricClientRender2612.register();
    }
}
