/*
 * Client entry point: rank-sync payloads from the server are handed to ClientRankState, and then
 * the locked-slot overlay is hooked into screen rendering.
 */
package com.zallatec.lumilib.fabric;

import com.zallatec.lumilib.client.ClientRankState;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class FabricClient1211 implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientPlayNetworking.registerGlobalReceiver(FabricNetwork1211.Sync.TYPE, (payload, context) ->
			ClientRankState.apply(payload.player(), payload.ranks()));
		FabricClientRender1211.register();
	}
}
