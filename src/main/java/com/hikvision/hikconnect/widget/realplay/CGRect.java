package com.hikvision.hikconnect.widget.realplay;

/**
 * A window's frame in its parent layout, in pixels.
 */
public class CGRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public CGRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
