/*
 * Supplies the loading layouts for the card list's pull-to-refresh view: a PullToRefreshHeader at
 * the top and a NORMAL-style PullToRefreshFooter at the bottom.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment;

import android.content.Context;

import com.hikvision.hikconnect.widget.PullToRefreshHeader;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;

import unnamed.LoadingLayout;

final class PullLayoutCreator extends PullToRefreshBase.LoadingLayoutCreator {
    final CardChannelFragment fragment;

    PullLayoutCreator(CardChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final LoadingLayout createLoadingLayout(Context context, boolean isHeader) {
        return isHeader ? new PullToRefreshHeader(context) : new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
    }
}
