package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.widget.FrameLayout;

/** One playback window: its views and its place (index) in the playback frame. */
public class ScreenFrameLayout extends FrameLayout {
    private final int screenIndex;

    public ScreenFrameLayout(Context context, int screenIndex) {
        super(context);
        this.screenIndex = screenIndex;
    }

    public int getScreenIndex() {
        return screenIndex;
    }
}
