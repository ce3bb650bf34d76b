/*
 * Holds one weighted reward with a guarantee flag and an eligibility condition. Negative weights
 * clamp to zero, and a null condition makes the entry always eligible.
 */
package com.zallatec.lumilib.loot;

import java.util.function.Predicate;

public final class LootEntry {
    public final LootReward reward; public final double weight; public final boolean guaranteed; public final Predicate<LootContext> condition;
    public LootEntry(LootReward reward,double weight,boolean guaranteed,Predicate<LootContext> condition){this.reward=reward;this.weight=Math.max(0,weight);this.guaranteed=guaranteed;this.condition=condition;}
    public boolean eligible(LootContext context){return condition==null||condition.test(context);}
}
