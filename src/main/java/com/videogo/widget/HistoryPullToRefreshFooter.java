/*
 * A pull-up "load more" footer for history playback that answers LoadingLayout callbacks by
 * switching text and visibility among a hint label, a loading layout and a "more" label. reset
 * returns to the hint-only display, refreshing swaps the hint for the loading layout, and noMore
 * uses the style field to decide what to show.
 */
package com.videogo.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogosdk.R;

import unnamed.LoadingLayout;

/**
 * 历史回播上拉加载更多Footer
 */
public final class HistoryPullToRefreshFooter extends LoadingLayout{

	/**
	 * Selects how noMore presents the end of the data.
	 */
	public enum Style{
		NORMAL,
		MORE,
		EMPTY_NO_MORE;
	}

	private LinearLayout loadingLayout;
	private TextView hintView;
	private TextView moreView;

	private Style style;

	/**
	 * @see unnamed.LoadingLayout#pullToRefresh()
	 */
	@Override
	public void pullToRefresh() {
		hintView.setText(R.string.xlistview_footer_hint_normal);
	}

	/**
	 * @see unnamed.LoadingLayout#refreshing()
	 */
	@Override
	public void refreshing() {
		hintView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * @see unnamed.LoadingLayout#releaseToRefresh()
	 */
	@Override
	public void releaseToRefresh() {
		hintView.setText(R.string.xlistview_footer_hint_ready);
	}

	/**
	 * @see unnamed.LoadingLayout#onPull(float)
	 */
	@Override
	public void onPull(float percent) {
	}

	/**
	 * @see unnamed.LoadingLayout#reset()
	 */
	@Override
	public void reset() {
		// Restores the idle look: normal hint visible, loading layout and "more" label hidden.
		hintView.setText(R.string.xlistview_footer_hint_normal);
		hintView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);

		moreView.setVisibility(View.GONE);
	}

	/**
	 * @see unnamed.LoadingLayout#noMore()
	 */
	@Override
	public void noMore() {
		// MORE shows the "more" label, EMPTY_NO_MORE hides the hint, and any other style only
		// changes the text.
		if (style == Style.MORE) {
			moreView.setVisibility(View.VISIBLE);
		} else if(style == Style.EMPTY_NO_MORE) {
			hintView.setVisibility(View.GONE);
		}

		// The no-more text is set even when the hint has just been hidden, so it is already in
		// place if the hint is shown again.
		hintView.setText(R.string.xlistview_footer_no_more);
	}

	protected HistoryPullToRefreshFooter() {
		super(null, false, null);
	}

}
