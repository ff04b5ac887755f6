package com.mcu.iVMS.business.play;

/**
 * A rectangle of the LAN player's zoom (a left, b top, c right, d bottom), in view pixels.
 */
public class CustomRect {
    public float a;
    public float b;
    public float c;
    public float d;

    /** Sets all four edges. */
    public void a(float left, float top, float right, float bottom) {
        this.a = left;
        this.b = top;
        this.c = right;
        this.d = bottom;
    }
}
