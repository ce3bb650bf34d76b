/*
 * Supplies one inventory's id, stored stacks and limit rules to InventoryLimits.
 */
package com.zallatec.lumilib.inventorylimit;

import java.util.Collection;

public interface InventoryLimitProvider {
    String inventoryId();
    Collection<? extends ItemStackView> contents();
    Collection<ItemLimitRule> rules();
}
