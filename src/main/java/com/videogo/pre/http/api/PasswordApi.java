package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeForResetResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Resetting a forgotten password: a code is sent to the account's phone or e-mail (sendId), checked,
 * then given as the token of the reset. The new password travels as MD5 hex.
 */
public interface PasswordApi {

    @FormUrlEncoded
    @POST("/api/user/password/reset/code")
    Observable<GetVercodeForResetResp> getVerCodeForReset(@Field("sendId") String sendId,
            @Field("areaName") String areaName, @Field("type") String type);

    @FormUrlEncoded
    @POST("/api/user/password/reset/check")
    Observable<BaseResp> checkVerCode(@Field("verCode") String verCode, @Field("areaName") String areaName);

    @FormUrlEncoded
    @POST("/api/user/password/reset")
    Observable<BaseResp> resetPassword(@Field("sendId") String sendId, @Field("newPwd") String newPwd,
            @Field("type") String type, @Field("token") String token);
}
