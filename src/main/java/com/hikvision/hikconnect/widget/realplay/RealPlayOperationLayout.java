package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The tool bar of the live view in landscape: shown in landscape, hidden in portrait. */
public class RealPlayOperationLayout extends FrameLayout {

    public RealPlayOperationLayout(Context context) {
        super(context);
    }

    public RealPlayOperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes a Configuration orientation. */
    public void setOrientation(int orientation) {
        setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? VISIBLE : GONE);
    }
}
