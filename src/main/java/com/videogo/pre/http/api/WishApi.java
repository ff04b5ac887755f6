/*
 * Declares the two form-posted wish-list requests that WishListBiz calls, each returning an
 * Observable of the parsed response.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.wish.WishListResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The wish list.
 */
public interface WishApi {

    @FormUrlEncoded
    @POST("/api/wish/list")
    Observable<WishListResp> getWishList(@Field("pageStart") int pageStart, @Field("pageSize") int pageSize);

    /**
     * content is sent as given, with no trimming or length check here.
     */
    @FormUrlEncoded
    @POST("/api/wish/save")
    Observable<BaseResp> saveWish(@Field("content") String content);
}
