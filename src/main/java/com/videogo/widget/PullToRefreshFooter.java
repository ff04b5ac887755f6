/*
 * Footer with one centred text line that follows the pull state: the normal hint while idle or
 * pulling, the ready text when letting go would load, the loading text while refreshing, and the
 * no-more text at the list's end.
 */
package com.videogo.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.videogosdk.R;

import unnamed.LoadingLayout;

/** Footer of the device lists: pull up to load the next page, or "no more". */
public class PullToRefreshFooter extends LoadingLayout {
    /** Look of the footer. */
    public enum Style {
        NORMAL
    }

    private final TextView stateText;

    public PullToRefreshFooter(Context context, Style style) {
        super(context, false, null);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        addView(stateText);
        // Called only after stateText exists, so the footer starts with the normal hint.
        reset();
    }

    @Override
    public void pullToRefresh() {
        stateText.setText(R.string.xlistview_footer_hint_normal);
    }

    @Override
    public void refreshing() {
        stateText.setText(R.string.xlistview_header_hint_loading);
    }

    @Override
    public void releaseToRefresh() {
        stateText.setText(R.string.xlistview_footer_hint_ready);
    }

    /**
     * Pull distance changes nothing here; the text changes only on the state calls.
     */
    @Override
    public void onPull(float percent) {
    }

    @Override
    public void reset() {
        stateText.setText(R.string.xlistview_footer_hint_normal);
    }

    @Override
    public void noMore() {
        stateText.setText(R.string.xlistview_footer_no_more);
    }
}
