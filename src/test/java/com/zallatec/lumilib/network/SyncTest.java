/*
 * Follows ranks from the server manager to the client: a payload is built from a player's held
 * ranks and then applied to the client rank state. It also checks the protocol version test and
 * the feature negotiation between two sides.
 */
package com.zallatec.lumilib.network;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.api.LumiLibApi;
import com.zallatec.lumilib.client.ClientRankState;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static com.zallatec.lumilib.network.FeatureFlag.*;
import static org.junit.jupiter.api.Assertions.*;

class SyncTest {
    @Test
    void serverRanksReachClientStateThroughPayload() {
        // Loading the defaults makes rank_2 and rank_3 known ids.
        LumiLib.loadDefaults();
        UUID player = UUID.randomUUID();
        LumiLib.ranks().add(player, "rank_3");
        LumiLib.ranks().add(player, "rank_2");
        // Held ranks keep the order they were added in: rank_3 before rank_2.
        List<String> sent = new ArrayList<>(LumiLib.ranks().data(player).ranks());
        RankSyncPayload payload = new RankSyncPayload(player, sent);
        // Changing the list after building the payload leaves the payload as it was, so the
        // payload holds its own copy.
        sent.add("rank_9");
        assertEquals(List.of("rank_3", "rank_2"), new ArrayList<>(payload.ranks()));
        assertThrows(NullPointerException.class, () -> new RankSyncPayload(player, null));

        // A fresh random player has nothing in the client state before any apply.
        assertTrue(ClientRankState.ranks(player).isEmpty());
        List<String> received = new ArrayList<>(payload.ranks());
        received.add(0, "rank_9");
        received.add("rank_9");
        // received is rank_9, rank_3, rank_2, rank_9. The state keeps the first rank_9 and drops
        // the repeat, and clearing received afterwards leaves the state untouched.
        ClientRankState.apply(payload.player(), received);
        received.clear();
        assertEquals(List.of("rank_9", "rank_3", "rank_2"), new ArrayList<>(ClientRankState.ranks(player)));
        // clear() takes no player and empties the state, so the player reads empty again.
        ClientRankState.clear();
        assertTrue(ClientRankState.ranks(player).isEmpty());
    }

    @Test
    void protocolVersionsAndNegotiatedFeatures() {
        // Only version 1 is compatible, whether given as a number or as text; non-numeric text and
        // null are not.
        assertTrue(Protocol.compatible(1));
        assertFalse(Protocol.compatible(0));
        assertFalse(Protocol.compatible(2));
        assertTrue(Protocol.compatible("1"));
        assertFalse(Protocol.compatible("one"));
        assertFalse(Protocol.compatible((String) null));
        // At version 1 the agreed set is the requested set as given.
        Set<FeatureFlag> agreed = LumiLibApi.negotiateProtocol(1, EnumSet.of(RANK_SYNC, UI_HINTS));
        assertEquals(EnumSet.of(RANK_SYNC, UI_HINTS), agreed);
        assertTrue(ProtocolNegotiation.supports(agreed, UI_HINTS));
        assertFalse(ProtocolNegotiation.supports(agreed, TEMPORARY_RANKS));
        // A null agreed set supports nothing.
        assertFalse(ProtocolNegotiation.supports(null, RANK_SYNC));
        // A newer remote still negotiates; an older one or no feature set disables every feature.
        assertEquals(EnumSet.allOf(FeatureFlag.class), ProtocolNegotiation.negotiate(2, EnumSet.allOf(FeatureFlag.class)));
        assertTrue(LumiLibApi.negotiateProtocol(0, EnumSet.of(RANK_SYNC)).isEmpty());
        assertTrue(LumiLibApi.negotiateProtocol(1, null).isEmpty());
    }
}
