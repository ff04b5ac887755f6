/*
 * Eases the image in a straight line from where it is at the first update to the view centre,
 * giving each step's point to moveListener, and returns true while frames remain.
 */
package com.videogo.widget;

import unnamed.FrameUpdater;
import unnamed.MoveListener;

/** Moves the image back to the view's centre in 150 ms; moveListener is told each step's position. */
public class MoveAnimation implements FrameUpdater {
    private static final long DURATION = 150L;

    public MoveListener moveListener;

    /**
     * -1 means not started; finishing sets it back so the same object can run again.
     */
    private long elapsed = -1L;
    private float startX;
    private float startY;

    @Override
    public boolean update(GestureImageView view, long elapsedMillis) {
        if (elapsed < 0L) {
            elapsed = 0L;
            startX = view.getImageX();
            startY = view.getImageY();
        }
        elapsed += elapsedMillis;
        // The share of the move done, capped at 1: 75 ms elapsed gives 0.5, halfway.
        float t = Math.min(1.0F, (float) elapsed / DURATION);
        if (moveListener != null) {
            moveListener.onMove(startX + (view.getCenterX() - startX) * t, startY + (view.getCenterY() - startY) * t);
        }
        if (t >= 1.0F) {
            elapsed = -1L;
            return false;
        }
        return true;
    }
}
