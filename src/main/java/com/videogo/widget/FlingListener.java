package com.videogo.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Keeps the velocity of the last fling: a horizontal, b vertical (pixels per second). */
public class FlingListener extends GestureDetector.SimpleOnGestureListener {
    public float a;
    public float b;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        a = velocityX;
        b = velocityY;
        return true;
    }
}
