/*
 * Fills PullToRefreshBase with an ExpandableListView whose visible rows decide when a pull may
 * start.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an {@link ExpandableListView}.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // Built with the wrapper's XML attributes, so attributes set on this view also apply to
        // the list.
        ExpandableListView listView = new ExpandableListView(context, attrs);
        // the XML id belongs to this wrapper
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The expandable list is an AbsListView, so the shared checks on its first and last
        // visible rows decide both pull directions.
        return isListAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isListAtEnd(getRefreshableView());
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
