/*
 * Turns pull gestures on the card list into calls on the fragment's presenter field: a pull from
 * the start calls showNoDevice, and a pull from the end calls showLoading.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment;

import android.widget.ListView;

import com.videogo.widget.pulltorefresh.IPullToRefresh;

final class RefreshListener implements IPullToRefresh.OnRefreshListener<ListView> {
    final CardChannelFragment fragment;

    RefreshListener(CardChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(boolean pullFromStart) {
        if (pullFromStart) {
            this.fragment.presenter.showNoDevice();
        } else {
            this.fragment.presenter.showLoading();
        }
    }
}
