package com.hikvision.hikconnect.pre.wish;

import com.videogo.pre.model.wish.WishInfo;

import java.util.List;

import unnamed.ViewContract;

/**
 * Contract between the wish list screen and its presenter.
 */
public interface WishContract {

    interface View {
        /** The whole list as it now stands. */
        void showWishes(List<WishInfo> wishes);

        /** Loading the list failed. */
        void showError();
    }

    interface Presenter extends ViewContract.Presenter {
    }
}
