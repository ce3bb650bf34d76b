/*
 * Immutable allow-or-deny result of a slot check, created only through the allow and deny
 * factories.
 */
package com.zallatec.lumilib.slot;

/** Result of a slot permission check, with an optional denial message. */
public final class SlotDecision {
    private final boolean allowed;
    private final String message;

    private SlotDecision(boolean allowed, String message) {
        this.allowed = allowed;
        // The message is never null, so callers can show it without checking; allow always carries
        // an empty message.
        this.message = message == null ? "" : message;
    }

    public static SlotDecision allow() {
        return new SlotDecision(true, "");
    }

    public static SlotDecision deny(String message) {
        return new SlotDecision(false, message);
    }

    public boolean allowed() {
        return allowed;
    }

    public String message() {
        return message;
    }
}
