package com.videogo.widget;

import android.graphics.PointF;

/** A vector from start to end, with angle (radians) and length. */
public class VectorF {
    public float angle;
    public float length;
    public final PointF start = new PointF();
    public final PointF end = new PointF();

    /** Sets the start. */
    public void setStart(PointF point) {
        start.set(point.x, point.y);
    }

    /** Sets the end. */
    public void setEnd(PointF point) {
        end.set(point.x, point.y);
    }

    /** Moves the end to the point at angle and length from the start. */
    public void calculateEnd() {
        end.set(start.x + (float) (length * Math.cos(angle)), start.y + (float) (length * Math.sin(angle)));
    }

    /** Length from start to end. */
    public void calculateLength() {
        length = (float) Math.hypot(end.x - start.x, end.y - start.y);
    }

    /** Angle from start to end. */
    public void calculateAngle() {
        angle = (float) Math.atan2(end.y - start.y, end.x - start.x);
    }
}
