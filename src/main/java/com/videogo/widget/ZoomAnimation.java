package com.videogo.widget;

import unnamed.FrameUpdater;
import unnamed.ZoomListener;

/**
 * Zooms from the view's scale and position to scale d with the image at (b, c) in 200 ms. a is set
 * before a start (takes the start values on the first frame), e is the time run so far, f is told
 * each step and the end.
 */
public class ZoomAnimation implements FrameUpdater {
    private static final long DURATION = 200L;

    public boolean a;
    public float b;
    public float c;
    public float d;
    public long e;
    public ZoomListener f;

    private float startScale;
    private float startX;
    private float startY;

    @Override
    public boolean update(GestureImageView view, long elapsedMillis) {
        if (a) {
            a = false;
            startScale = view.getScale();
            startX = view.getImageX();
            startY = view.getImageY();
        }
        e += elapsedMillis;
        float t = Math.min(1.0F, (float) e / DURATION);
        if (f != null) {
            f.onZoom(startScale + (d - startScale) * t, startX + (b - startX) * t, startY + (c - startY) * t);
            if (t >= 1.0F) {
                f.onZoomEnd();
            }
        }
        return t < 1.0F;
    }
}
