/*
 * Filters table entries by their conditions and adds guaranteed rewards. It then draws one
 * non-guaranteed reward with a chance proportional to its luck- and bait-scaled weight.
 */
package com.zallatec.lumilib.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Pure loot resolver with deterministic guarantee and preview support. */
public final class LootEngine {
    private LootEngine(){}
    public static List<LootReward> roll(LootTable table,LootContext context,Random random,int guaranteedEvery){
        List<LootReward>reward=new ArrayList<>();if(table==null||context==null)return reward;
        double total=0;List<LootEntry>eligible=new ArrayList<>();
        // When actionCount is a multiple of guaranteedEvery, every eligible reward is added.
        // Effective weight example: weight 2, luck 0.5 and bait 2 give 2*1.5*2 = 6.
        for(LootEntry entry:table.entries()){if(!entry.eligible(context))continue;if(entry.guaranteed||guaranteedEvery>0&&context.actionCount%guaranteedEvery==0)reward.add(entry.reward);if(!entry.guaranteed){double effective=entry.weight*Math.max(0,1+context.luck)*Math.max(0,context.baitMultiplier);total+=effective;eligible.add(new LootEntry(entry.reward,effective,false,entry.condition));}}
        // Weights 6 and 4 with nextDouble 0.7 give cursor 7. Subtracting 6 leaves 1, and
        // subtracting 4 goes negative, so the second entry is picked.
        if(total>0&&!eligible.isEmpty()){double cursor=(random==null?new Random():random).nextDouble()*total;for(LootEntry entry:eligible)if((cursor-=entry.weight)<=0){reward.add(entry.reward);break;}}
        return reward;
    }
    /** Same pipeline as {@link #roll}, using a fixed seed and no periodic guarantee. */
    public static List<LootReward> preview(LootTable table,LootContext context){return roll(table,context,new Random(0),0);}
}
