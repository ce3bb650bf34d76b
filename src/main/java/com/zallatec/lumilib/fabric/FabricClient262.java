/*
 * Passes the player and rank list of each received rank sync payload to ClientRankState, then sets
 * up the locked-slot overlay.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.client.ClientRankState;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class FabricClient262 implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(FabricNetwork262.Sync.TYPE, (payload, context) ->
                ClientRankState.apply(payload.player(), payload.ranks()));
        FabricClientRender262.register();
    }
}
