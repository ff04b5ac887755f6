/*
 * ViewGroup that positions its children absolutely. Measuring gives each ScreenItemContainer
 * exactly the size of its CGRect and every other child the whole area; layout then puts the
 * container at its rect's corners. getCurrentPlayCount counts the containers whose state is
 * playing or loading.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;

/**
 * The floating mini live view: its windows (ScreenItemContainer) are placed at the frames
 * (CGRect) they were given, inside a viewWidth x viewHeight area.
 */
public class FloatViewLayout extends ViewGroup {
    /** Size of the area in pixels; 0 takes the size offered by the parent. */
    public int viewWidth;
    public int viewHeight;

    public FloatViewLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = viewWidth > 0 ? viewWidth : getDefaultSize(0, widthMeasureSpec);
        int height = viewHeight > 0 ? viewHeight : getDefaultSize(0, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CGRect rect = child instanceof ScreenItemContainer ? ((ScreenItemContainer) child).getCGRect() : null;
            // A rect of left 10, top 20, right 330 and bottom 260 measures exactly 320 by 240; a
            // container without a rect, and any other child, gets the whole area.
            int childWidth = rect != null ? rect.right - rect.left : width;
            int childHeight = rect != null ? rect.bottom - rect.top : height;
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are still measured above but get no layout.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            CGRect rect = child instanceof ScreenItemContainer ? ((ScreenItemContainer) child).getCGRect() : null;
            if (rect != null) {
                // The rect is taken relative to this layout and is not clipped to viewWidth or
                // viewHeight.
                child.layout(rect.left, rect.top, rect.right, rect.bottom);
            } else {
                // r - l and b - t are this view's own size, so the child fills it.
                child.layout(0, 0, r - l, b - t);
            }
        }
    }

    /** Windows that are playing or loading. */
    public int getCurrentPlayCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ScreenItemContainer) {
                LiveViewEnum state = ((ScreenItemContainer) child).getLiveViewEnum();
                if (state == LiveViewEnum.LIVEVIEW_PLAYING || state == LiveViewEnum.LIVEVIEW_LOADING) {
                    count++;
                }
            }
        }
        return count;
    }
}
