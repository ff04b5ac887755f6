package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that notices the soft keyboard: when the window is resized so that this layout
 * loses (or gets back) a large part of its height, the listener hears that the keyboard was shown
 * (or hidden). {@link #showing} is kept by the owner of the screen.
 */
public class ResizeLinearLayout extends LinearLayout {

    /** Hears keyboard changes. */
    public interface OnKeyboardStateListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    /** Whether the screen treats the keyboard as shown. */
    public boolean showing;
    private OnKeyboardStateListener listener;

    public ResizeLinearLayout(Context context) {
        super(context);
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and width changes (rotation) are no keyboard change;
        // a change of more than a quarter of the height is.
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        int threshold = Math.max(h, oldh) / 4;
        if (oldh - h > threshold) {
            listener.onKeyboardShow();
        } else if (h - oldh > threshold) {
            listener.onKeyboardHide();
        }
    }
}
