package com.hikvision.hikconnect.widget.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;

/**
 * The playback windows, stacked; one is selected (tapped last). The window mode is the number of
 * windows shown (1 = one big window).
 */
public class PlayBackFrameLayout extends LinearLayout {
    private ScreenFrameLayout selected;

    public PlayBackFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Adds a window; the first one added (since the selected one was removed) is selected. */
    public void addScreen(final ScreenFrameLayout screen) {
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (selected == null || selected.getParent() != this) {
            selected = screen;
        }
        screen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selected = screen;
            }
        });
    }

    public ScreenFrameLayout getScreenLayoutIndex() {
        return selected;
    }

    public int getWindowMode() {
        return getChildCount();
    }
}
