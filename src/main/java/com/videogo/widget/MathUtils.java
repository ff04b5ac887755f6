/*
 * Static helpers for two-finger gestures; both read pointers 0 and 1, so the event must hold at
 * least two pointers.
 */
package com.videogo.widget;

import android.graphics.PointF;
import android.view.MotionEvent;

/** Two-finger maths: distance and middle of the first two pointers. */
public final class MathUtils {
    private MathUtils() {
    }

    public static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Writes the result into mid instead of returning a new point.
     */
    public static void midpoint(MotionEvent event, PointF mid) {
        mid.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
    }
}
