package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.bean.share.ShareReceiveInfoResp;
import com.videogo.pre.http.bean.share.ShareReceiveResp;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Devices other users share with this account.
 */
public interface ShareApi {

    /** One page (0 first) of the shares offered to the account. */
    @FormUrlEncoded
    @POST("/api/share/receive/list")
    Observable<ShareReceiveInfoResp> getShareReceiveList(@Field("pageStart") int pageStart,
            @Field("pageSize") int pageSize);

    /** Accepts a share; answers the device and its shared cameras. */
    @FormUrlEncoded
    @POST("/api/share/receive/accept")
    Observable<ShareReceiveResp> acceptShare(@Field("shareId") String shareId);

    @FormUrlEncoded
    @POST("/api/share/receive/reject")
    Observable<BaseResp> rejectShare(@Field("shareId") String shareId);

    /** Number of shares not yet answered; callers pass no fields (the session is added to the form). */
    @FormUrlEncoded
    @POST("/api/share/receive/count")
    Observable<ShareCountResp> getShareCount(@FieldMap Map<String, String> fields);
}
