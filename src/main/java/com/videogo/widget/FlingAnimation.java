package com.videogo.widget;

import unnamed.FrameUpdater;
import unnamed.TranslateListener;

/**
 * Moves the image on after a fling: a and b are the velocity (pixels per second), slowed down
 * each frame; c is told each frame's offset. Ends when a frame moves less than a pixel.
 */
public class FlingAnimation implements FrameUpdater {
    private static final float FACTOR = 0.9F;

    public float a;
    public float b;
    public TranslateListener c;

    @Override
    public boolean update(GestureImageView view, long elapsedMillis) {
        float seconds = elapsedMillis / 1000.0F;
        float offsetX = a * seconds;
        float offsetY = b * seconds;
        a *= FACTOR;
        b *= FACTOR;
        if (Math.abs(offsetX) < 1.0F && Math.abs(offsetY) < 1.0F) {
            return false;
        }
        if (c != null) {
            c.onTranslate(offsetX, offsetY);
        }
        return true;
    }
}
