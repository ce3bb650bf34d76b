/*
 * Builds the denial text for a locked slot from the rank's message template, or a generic slot
 * message when no rank applies.
 */
package com.zallatec.lumilib.render;

import com.zallatec.lumilib.rank.RankDefinition;

public final class TooltipFormatter {
    private TooltipFormatter() {}

    public static String locked(RankDefinition rank, int slot, String player) {
        if (rank == null) {
            return "Locked slot " + slot;
        }

        // Placeholders are replaced literally; a null player fills %player% with an empty string.
        return rank.lockedSlotMessage()
                .replace("%rank%", rank.displayName())
                .replace("%slot%", String.valueOf(slot))
                .replace("%player%", player == null ? "" : player);
    }
}
