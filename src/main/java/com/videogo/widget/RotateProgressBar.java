/*
 * ProgressBar subclass that adds no behaviour; both constructors only pass their arguments on.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The app's small turning progress indicator. */
public class RotateProgressBar extends ProgressBar {

    public RotateProgressBar(Context context) {
        super(context);
    }

    public RotateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
