package com.hikvision.hikconnect.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** Switches between two buttons in one place with a short flip of their container. */
public class RotateViewUtil {
    private static final long DURATION = 150;

    /** Hides from and shows to, flipping container while they change. */
    public void rotateSwitch(View container, View from, View to) {
        if (from != null) {
            from.setVisibility(View.GONE);
        }
        if (to != null) {
            to.setVisibility(View.VISIBLE);
        }
        if (container != null) {
            ScaleAnimation flip = new ScaleAnimation(0f, 1f, 1f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            flip.setDuration(DURATION);
            container.startAnimation(flip);
        }
    }
}
