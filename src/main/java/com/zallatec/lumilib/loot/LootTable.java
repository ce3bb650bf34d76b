/*
 * Collects non-null entries in insertion order. add returns the table for chaining, and entries
 * returns a read-only snapshot copy.
 */
package com.zallatec.lumilib.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LootTable { private final List<LootEntry> entries=new ArrayList<>(); public LootTable add(LootEntry entry){if(entry!=null)entries.add(entry);return this;} public List<LootEntry> entries(){return Collections.unmodifiableList(new ArrayList<>(entries));} }
