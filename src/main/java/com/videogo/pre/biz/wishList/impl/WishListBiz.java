/*
 * Maps the wish-list calls of WishApi to model results. A page of wishes becomes a list that is
 * never null, and saving drops the response body, so subscribers see only null or an error.
 */
package com.videogo.pre.biz.wishList.impl;

import com.videogo.pre.biz.wishList.IWishListBiz;
import com.videogo.pre.http.api.WishApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.wish.WishListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.wish.WishInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import unnamed.CallStatusFilter;

/**
 * The wish list through {@link WishApi}.
 */
public class WishListBiz implements IWishListBiz {

    private static WishApi api() {
        return RetrofitFactory.getRetrofit().create(WishApi.class);
    }

    @Override
    public Observable<List<WishInfo>> getWishList(int pageIndex, int pageSize) {
        // pageIndex is sent unchanged as the pageStart field, so 0 asks for the first page.
        return api().getWishList(pageIndex, pageSize).map(new CallStatusFilter<WishListResp, List<WishInfo>>() {
            @Override
            public List<WishInfo> call(WishListResp resp) {
                // A null wishes field becomes a new empty list, so subscribers cannot tell an
                // empty page from a missing list.
                return resp.wishes != null ? resp.wishes : new ArrayList<WishInfo>();
            }
        });
    }

    @Override
    public Observable<Void> saveWish(String content) {
        return api().saveWish(content).map(new CallStatusFilter<BaseResp, Void>() {
            @Override
            public Void call(BaseResp resp) {
                return null;
            }
        });
    }
}
