/*
 * Contract for events that a listener can veto by calling cancel.
 */
package com.zallatec.lumilib.event;

public interface Cancellable {
    boolean cancelled();
    void cancel();
}
