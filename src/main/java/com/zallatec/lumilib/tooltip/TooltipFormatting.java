package com.zallatec.lumilib.tooltip;

/**
 * Common rich-formatting tag constructors.
 */
public final class TooltipFormatting {
    private TooltipFormatting() {
    }

    /**
     * Wraps text in a gradient tag.
     */
    public static String gradient(String text, String from, String to) {
        // Null text still produces tags; gradient(null, "red", "blue") gives
        // "<gradient:red:blue></gradient>".
        return "<gradient:" + safe(from) + ":" + safe(to) + ">" +
                (text == null ? "" : text) + "</gradient>";
    }

    /**
     * Wraps text in an animation tag.
     */
    public static String animated(String text, String animationId) {
        return "<animate:" + safe(animationId) + ">" +
                (text == null ? "" : text) + "</animate>";
    }

    /**
     * Wraps text in a rarity tag.
     */
    public static String rarity(String text, String rarity) {
        return "<rarity:" + safe(rarity) + ">" +
                (text == null ? "" : text) + "</rarity>";
    }

    /**
     * Formats text for clients without rich-render support.
     * <p>
     * All tags are removed and the plain text remains.
     */
    public static String clientFallback(String text) {
        // Any run of the form <...> is removed, including angle-bracket text that was not written
        // as a tag.
        return text == null ? "" : text.replaceAll("<[^>]+>", "");
    }

    /**
     * Averages the RGB of all non-transparent pixels; white when there are none.
     */
    public static int sampleTexture(int[] argb) {
        if (argb == null || argb.length == 0) return 0xFFFFFF;
        // Long sums cannot overflow, however many pixels are summed.
        long r = 0L, g = 0L, b = 0L, count = 0L;
        for (int pixel : argb) {
            // A pixel is skipped when its top byte is zero. The unsigned shift keeps that byte in
            // 0..255.
            if ((pixel >>> 24) == 0) continue;
            // The mask drops the sign bits that >> carries in from the top byte.
            r += (pixel >> 16) & 255;
            g += (pixel >> 8) & 255;
            b += pixel & 255;
            count++;
        }
        if (count == 0L) return 0xFFFFFF;
        // Integer division truncates: two opaque pixels with red 255 and 0 average to 127. The
        // result has no top byte set.
        return (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
    }

    private static String safe(String value) {
        // Angle brackets are stripped from tag arguments, so an argument cannot close the tag or
        // open a new one.
        return value == null ? "" : value.replace("<", "").replace(">", "");
    }
}
