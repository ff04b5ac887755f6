package com.mcu.iVMS.business.play;

/**
 * A rectangle of the LAN player's zoom (left, top, right, bottom), in view pixels.
 */
public class CustomRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    /** Sets all four edges. */
    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
