/*
 * Read-only item view for limit checks; untagged stacks report an empty set.
 */
package com.zallatec.lumilib.inventorylimit;

import java.util.Collections;
import java.util.Set;

public interface ItemStackView {
    String itemId();
    int count();
    default Set<String> tags() { return Collections.emptySet(); }
}
