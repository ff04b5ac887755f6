package com.videogo.widget;

import unnamed.FrameUpdater;
import unnamed.TranslateListener;

/**
 * Moves the image on after a fling: velocityX and velocityY (pixels per second), slowed down
 * each frame; translateListener is told each frame's offset. Ends when a frame moves less than a pixel.
 */
public class FlingAnimation implements FrameUpdater {
    private static final float FACTOR = 0.9F;

    public float velocityX;
    public float velocityY;
    public TranslateListener translateListener;

    @Override
    public boolean update(GestureImageView view, long elapsedMillis) {
        float seconds = elapsedMillis / 1000.0F;
        float offsetX = velocityX * seconds;
        float offsetY = velocityY * seconds;
        velocityX *= FACTOR;
        velocityY *= FACTOR;
        if (Math.abs(offsetX) < 1.0F && Math.abs(offsetY) < 1.0F) {
            return false;
        }
        if (translateListener != null) {
            translateListener.onTranslate(offsetX, offsetY);
        }
        return true;
    }
}
