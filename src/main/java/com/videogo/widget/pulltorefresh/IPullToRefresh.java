package com.videogo.widget.pulltorefresh;

import android.view.View;

/**
 * A view that wraps a scrolling view and starts a refresh when the user pulls past its start
 * (header) or its end (footer).
 *
 * @param <T> the wrapped scrolling view
 */
public interface IPullToRefresh<T extends View> {

    /** Which pulls start a refresh. */
    enum Mode {
        /** No pulling. */
        DISABLED,
        /** Only pulling up past the end. */
        PULL_FROM_END,
        /** Pulling down past the start and up past the end. */
        BOTH
    }

    /** Told when a pull starts a refresh. */
    interface OnRefreshListener<V extends View> {
        /** @param pullFromStart true for a pull past the start, false for one past the end */
        void onRefresh(boolean pullFromStart);
    }

    Mode getMode();

    void setMode(Mode mode);

    boolean isRefreshing();

    /** Ends the refresh and hides the header or footer again. */
    void onRefreshComplete();

    /**
     * Starts a refresh as a pull would: shows the refreshing header (footer in
     * {@link Mode#PULL_FROM_END}) and tells the listener; doScroll scrolls it into view.
     */
    void setRefreshing(boolean doScroll);

    T getRefreshableView();

    void setOnRefreshListener(OnRefreshListener<T> listener);
}
