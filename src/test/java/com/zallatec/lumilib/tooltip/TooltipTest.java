/*
 * Tests the tooltip builder, which turns plain, conditional and styled lines into tagged strings.
 * Also tests the formatting helpers that build the tags, strip them for clients that cannot draw
 * them, and average a texture into one RGB colour.
 */
package com.zallatec.lumilib.tooltip;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TooltipTest {
    @Test
    void builderCollectsFormattedLinesAndFallbackStripsTags() {
        boolean[] shown = {true};
        TooltipBuilder builder = new TooltipBuilder().line("Plain").line(null)
                .conditional(() -> shown[0], "Shown").conditional(() -> false, "Hidden").conditional(null, "None")
                .gradient("Glow", "#FF0000", "<b>").animated("Pulse", "pulse").rarity("Epic", "epic");
        // Clearing the flag before build() still leaves "Shown" in the output, so a condition is
        // read when conditional() is called. A null line and a null condition are dropped.
        shown[0] = false;
        List<String> lines = builder.build();
        // The "<b>" end colour appears as "b", without its angle brackets.
        assertEquals(List.of("Plain", "Shown", "<gradient:#FF0000:b>Glow</gradient>", "<animate:pulse>Pulse</animate>",
                "<rarity:epic>Epic</rarity>"), lines);
        builder.line("Later");
        // The list from build() is a snapshot: lines added afterwards do not change it.
        assertEquals(5, lines.size());
        assertEquals("<gradient:red:blue></gradient>", TooltipFormatting.gradient(null, "red", "blue"));
        assertEquals("<animate:>x</animate>", TooltipFormatting.animated("x", null));
        // Only the tags are removed; the bare "<" in "a<b" is kept.
        assertEquals("Epic sword a<b", TooltipFormatting.clientFallback("<rarity:epic>Epic</rarity> sword a<b"));
        assertEquals("", TooltipFormatting.clientFallback(null));

        // Pixels with zero alpha are skipped and the rest are averaged per channel without
        // weighting: red is (255 + 0) / 2 = 127, giving 0x7F0000.
        assertEquals(0x7F0000, TooltipFormatting.sampleTexture(new int[] {0xFFFF0000, 0x80000000, 0x00FFFFFF}));
        assertEquals(0x102030, TooltipFormatting.sampleTexture(new int[] {0x01102030}));
        // When no pixel is visible, or the array is null, the result is white.
        assertEquals(0xFFFFFF, TooltipFormatting.sampleTexture(new int[] {0x00123456}));
        assertEquals(0xFFFFFF, TooltipFormatting.sampleTexture(null));
    }
}
