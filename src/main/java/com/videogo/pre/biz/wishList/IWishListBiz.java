package com.videogo.pre.biz.wishList;

import com.videogo.pre.model.wish.WishInfo;

import java.util.List;

import rx.Observable;

/**
 * The wish list kept on the cloud.
 */
public interface IWishListBiz {

    /** One page (0 first) of the wishes, newest first. */
    Observable<List<WishInfo>> getWishList(int pageIndex, int pageSize);

    /** Saves a wish; emits null when saved. */
    Observable<Void> saveWish(String content);
}
