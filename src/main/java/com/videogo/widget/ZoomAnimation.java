package com.videogo.widget;

import unnamed.FrameUpdater;
import unnamed.ZoomListener;

/**
 * Zooms from the view's scale and position to targetScale with the image at (targetX, targetY) in 200 ms.
 * reset is set before a start (takes the start values on the first frame), elapsed is the time run so
 * far, zoomListener is told each step and the end.
 */
public class ZoomAnimation implements FrameUpdater {
    private static final long DURATION = 200L;

    public boolean reset;
    public float targetX;
    public float targetY;
    public float targetScale;
    public long elapsed;
    public ZoomListener zoomListener;

    private float startScale;
    private float startX;
    private float startY;

    @Override
    public boolean update(GestureImageView view, long elapsedMillis) {
        if (reset) {
            reset = false;
            startScale = view.getScale();
            startX = view.getImageX();
            startY = view.getImageY();
        }
        elapsed += elapsedMillis;
        float t = Math.min(1.0F, (float) elapsed / DURATION);
        if (zoomListener != null) {
            zoomListener.onZoom(startScale + (targetScale - startScale) * t, startX + (targetX - startX) * t, startY + (targetY - startY) * t);
            if (t >= 1.0F) {
                zoomListener.onZoomEnd();
            }
        }
        return t < 1.0F;
    }
}
