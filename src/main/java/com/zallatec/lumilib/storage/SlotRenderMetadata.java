/*
 * Holds rendering hints for one slot as public final fields set once in the constructor, with a
 * factory that fills every field except the tooltip and locked message with fixed values;
 * RankedInventory.render builds its default from that factory.
 */
package com.zallatec.lumilib.storage;

/**
 * Immutable client-owned rendering hints for a slot.
 */
public final class SlotRenderMetadata {
    public final int lockedColor;
    public final int borderColor;
    public final String lockIcon;
    public final String tooltip;
    public final String lockedMessage;
    public final float opacity;

    public SlotRenderMetadata(
            int lockedColor,
            int borderColor,
            String lockIcon,
            String tooltip,
            String lockedMessage,
            float opacity
    ) {
        this.lockedColor = lockedColor;
        this.borderColor = borderColor;
        this.lockIcon = lockIcon;
        this.tooltip = tooltip;
        this.lockedMessage = lockedMessage;
        this.opacity = opacity;
    }

    public static SlotRenderMetadata defaults(String tooltip, String message) {
        // Both colors, the lock icon and the 0.75 opacity are the same for every slot; only the
        // two texts vary.
        return new SlotRenderMetadata(
                0xAA222222, 0x55AAFF, "lumilib:lock", tooltip, message, 0.75F);
    }
}
