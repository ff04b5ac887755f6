package com.videogo.widget;

import org.MediaPlayer.PlayM4.Player;

/**
 * A rectangle of the zoom gestures: left, top, right, bottom in view pixels.
 */
public class CustomRect {

    public float left;
    public float top;
    public float right;
    public float bottom;

    /** Width. */
    public float width() {
        return right - left;
    }

    /** Height. */
    public float height() {
        return bottom - top;
    }

    /**
     * Moves the region into the full picture keeping its size where it fits, then cuts what
     * still sticks out, so the player gets a region inside the frame.
     */
    public static void clampRegion(Player.MPRect full, Player.MPRect region) {
        int width = region.right - region.left;
        int height = region.bottom - region.top;
        if (region.left < full.left) {
            region.left = full.left;
            region.right = region.left + width;
        }
        if (region.right > full.right) {
            region.right = full.right;
            region.left = region.right - width;
        }
        if (region.top < full.top) {
            region.top = full.top;
            region.bottom = region.top + height;
        }
        if (region.bottom > full.bottom) {
            region.bottom = full.bottom;
            region.top = region.bottom - height;
        }
        region.left = Math.max(region.left, full.left);
        region.top = Math.max(region.top, full.top);
    }
}
