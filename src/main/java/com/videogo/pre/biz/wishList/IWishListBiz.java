package com.videogo.pre.biz.wishList;

import com.videogo.pre.model.wish.WishInfo;

import java.util.List;

import unnamed.ObservableTask;

/**
 * The wish list kept on the cloud.
 */
public interface IWishListBiz {

    /** One page (0 first) of the wishes, newest first. */
    ObservableTask<List<WishInfo>> getWishList(int pageIndex, int pageSize);

    /** Saves a wish; emits null when saved. */
    ObservableTask<Void> saveWish(String content);
}
