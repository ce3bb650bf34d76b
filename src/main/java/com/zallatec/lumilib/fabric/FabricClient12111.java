/*
 * Client entry point: registers a receiver that passes each incoming Sync payload's player id and
 * rank list to ClientRankState.apply, then installs the locked-slot overlay renderer.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.client.ClientRankState;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class FabricClient12111 implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(
                FabricNetwork12111.Sync.TYPE,
                (payload, context) -> ClientRankState.apply(payload.player(), payload.ranks())
        );
        FabricClientRender12111.register();
    }
}
