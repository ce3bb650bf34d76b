package com.zallatec.lumilib.loot;

/** A reward bound to an item registry ID. */
public final class LootReward {
    public final String itemId; public final int count;
    /**
     * Values are stored as given, with no ID or count checks here.
     */
    public LootReward(String itemId,int count){this.itemId=itemId;this.count=count;}
}
