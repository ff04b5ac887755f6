package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;

/** The PTZ direction pad of the landscape PTZ overlay. */
public class PtzHorizontalControlCircle extends PtzControlCircle {

    /** Gets the pressed and released directions of the landscape pad. */
    public interface OnDirectionListener extends PtzControlCircle.OnDirectionListener {
    }

    public PtzHorizontalControlCircle(Context context) {
        super(context);
    }

    public PtzHorizontalControlCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirectionListener(OnDirectionListener listener) {
        setListener(listener);
    }
}
