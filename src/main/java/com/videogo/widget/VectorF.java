package com.videogo.widget;

import android.graphics.PointF;

/** A vector from c to d, with angle a (radians) and length b. */
public class VectorF {
    public float a;
    public float b;
    public final PointF c = new PointF();
    public final PointF d = new PointF();

    /** Sets the start. */
    public void a(PointF start) {
        c.set(start.x, start.y);
    }

    /** Sets the end. */
    public void b(PointF end) {
        d.set(end.x, end.y);
    }

    /** Moves the end to the point at angle a and length b from the start. */
    public void a() {
        d.set(c.x + (float) (b * Math.cos(a)), c.y + (float) (b * Math.sin(a)));
    }

    /** Length from start to end into b. */
    public void b() {
        b = (float) Math.hypot(d.x - c.x, d.y - c.y);
    }

    /** Angle from start to end into a. */
    public void c() {
        a = (float) Math.atan2(d.y - c.y, d.x - c.x);
    }
}
