/*
 * Splits its area into a 2x2 grid of four SurfaceViews, which the constructor creates and
 * getSurfaceList exposes read-only. onMeasure gives every child exactly half the parent's width
 * and height. onLayout places child i in column i % 2 and row i / 2, so list order matches screen
 * position.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Four surfaces in a 2x2 grid, one per corrected view of a fisheye camera.
 */
public class PtzFishEyeView extends ViewGroup {
    private static final int COUNT = 4;

    private final List<SurfaceView> surfaces = new ArrayList<>();

    public PtzFishEyeView(Context context) {
        super(context);
        for (int i = 0; i < COUNT; i++) {
            SurfaceView surface = new SurfaceView(context);
            surfaces.add(surface);
            addView(surface);
        }
    }

    /** The surfaces in reading order: top left, top right, bottom left, bottom right. */
    public List<SurfaceView> getSurfaceList() {
        return Collections.unmodifiableList(surfaces);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Each cell is exactly half size: a 1080x720 view measures every child at 540x360. An odd
        // size such as 1081 rounds down to 540, leaving one pixel unused.
        int childWidth = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child positions are relative to this view, so only the sizes r - l and b - t matter;
        // child 3, for example, gets left halfWidth and top halfHeight, the bottom-right cell.
        int halfWidth = (r - l) / 2;
        int halfHeight = (b - t) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % 2) * halfWidth;
            int top = (i / 2) * halfHeight;
            child.layout(left, top, left + halfWidth, top + halfHeight);
        }
    }
}
