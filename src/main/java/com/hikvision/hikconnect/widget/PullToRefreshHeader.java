/*
 * Header view for a pull-to-refresh list. The constructor stacks two centred text lines, one for
 * the pull state and one for the last refresh time. The LoadingLayout callbacks then swap the
 * state line's text between the normal, ready and loading hints as the pull moves on.
 */
package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogosdk.R;

import unnamed.LoadingLayout;

/** Header of the device lists: the pull state and the time of the last refresh. */
public class PullToRefreshHeader extends LoadingLayout {
    private final TextView stateText;
    private final TextView timeText;

    public PullToRefreshHeader(Context context) {
        super(context, true, null);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        timeText = new TextView(context);
        texts.addView(stateText);
        texts.addView(timeText);
        addView(texts);
        // reset() has to run after both text views are assigned, because it writes to stateText;
        // it makes the state line start with the normal hint.
        reset();
    }

    /** Shows when the list was last refreshed. */
    public void setLastRefreshTime(String time) {
        timeText.setText(time);
    }

    @Override
    public void pullToRefresh() {
        stateText.setText(R.string.xlistview_header_hint_normal);
    }

    @Override
    public void refreshing() {
        stateText.setText(R.string.xlistview_header_hint_loading);
    }

    @Override
    public void releaseToRefresh() {
        stateText.setText(R.string.xlistview_header_hint_ready);
    }

    /**
     * Pull progress and the no-more state change nothing here; only the state line follows the
     * pull.
     */
    @Override
    public void onPull(float percent) {
    }

    @Override
    public void reset() {
        stateText.setText(R.string.xlistview_header_hint_normal);
    }

    @Override
    public void noMore() {
    }
}
