/*
 * Collects tooltip lines in order through chained calls, where the tag-wrapping helpers format the
 * text with TooltipFormatting and add it through line, and build returns a snapshot.
 */
package com.zallatec.lumilib.tooltip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Loader-independent tooltip document builder.
 * <p>
 * Lines are stored as plain strings, optionally wrapped in formatting tags.
 */
public final class TooltipBuilder {
    private final List<String> lines = new ArrayList<>();

    public TooltipBuilder line(String text) {
        // Null text is skipped, so helpers can pass possibly-null text without adding empty
        // entries.
        if (text != null) lines.add(text);
        return this;
    }

    public TooltipBuilder conditional(BooleanSupplier condition, String text) {
        // The condition is evaluated immediately, not at build time; a null supplier is treated as
        // false.
        if (condition != null && condition.getAsBoolean()) line(text);
        return this;
    }

    public TooltipBuilder gradient(String text, String from, String to) {
        return line(TooltipFormatting.gradient(text, from, to));
    }

    public TooltipBuilder animated(String text, String animationId) {
        return line(TooltipFormatting.animated(text, animationId));
    }

    public TooltipBuilder rarity(String text, String rarity) {
        return line(TooltipFormatting.rarity(text, rarity));
    }

    public List<String> build() {
        // A copy is wrapped, so lines added after build never show up in a list already returned.
        return Collections.unmodifiableList(new ArrayList<>(lines));
    }
}
