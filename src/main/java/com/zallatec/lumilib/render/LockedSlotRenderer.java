package com.zallatec.lumilib.render;

/** Client-side overlay contract for locked slots. */
public interface LockedSlotRenderer {
    /** Draws a translucent overlay covering the slot's bounds. */
    void drawOverlay(int x, int y, int width, int height, float alpha);

    /** Draws a border outline around the slot's bounds. */
    void drawBorder(int x, int y, int width, int height, float alpha);

    /** Draws the lock icon for the slot. */
    void drawLockIcon(int x, int y, int size);
}
