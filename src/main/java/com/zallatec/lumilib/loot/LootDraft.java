/*
 * Offers a fixed set of rewards from which only one can be taken: from shuffles a copy of the pool
 * and keeps the first count items, and claim hands out a single pick.
 */
package com.zallatec.lumilib.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Single-claim draft helper: only the first valid claim returns a reward. */
public final class LootDraft {
    private final List<LootReward> choices; private boolean claimed;
    public LootDraft(List<LootReward> choices){this.choices=new ArrayList<>(choices==null?Collections.emptyList():choices);}
    public List<LootReward> choices(){return Collections.unmodifiableList(choices);}
    /**
     * Synchronized so two concurrent claims cannot both see claimed as false; an out-of-range
     * index returns null and leaves the claim unused.
     */
    public synchronized LootReward claim(int index){if(claimed||index<0||index>=choices.size())return null;claimed=true;return choices.get(index);}
    public boolean claimed(){return claimed;}
    public static LootDraft from(List<LootReward> pool,int count,Random random){List<LootReward>copy=new ArrayList<>(pool==null?Collections.emptyList():pool);Collections.shuffle(copy,random==null?new Random():random);return new LootDraft(copy.subList(0,Math.min(Math.max(0,count),copy.size())));}
}
