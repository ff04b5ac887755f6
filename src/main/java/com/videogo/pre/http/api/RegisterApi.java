package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.bean.user.RegisterResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Registering an account (by phone or e-mail, with a verification code sent to it), the account's
 * area, and binding a phone to an account. Passwords travel as MD5 hex.
 */
public interface RegisterApi {

    /** Sends a registration code to the e-mail address. */
    @FormUrlEncoded
    @POST("/api/user/register/code/email")
    Observable<GetVercodeResp> getEmailVerCode(@Field("email") String email, @Field("password") String password,
            @Field("areaName") String areaName);

    /** Sends a registration code to the phone by SMS. */
    @FormUrlEncoded
    @POST("/api/user/register/code/phone")
    Observable<GetVercodeResp> getPhoneVerCode(@Field("phone") String phone, @Field("areaName") String areaName,
            @Field("type") String type);

    /** Checks a registration code (against the phone or e-mail when one is given). */
    @FormUrlEncoded
    @POST("/api/user/register/code/check")
    Observable<BaseResp> checkVerCode(@Field("verCode") String verCode, @Field("areaName") String areaName);

    @FormUrlEncoded
    @POST("/api/user/register")
    Observable<RegisterResp> register(@Field("email") String email, @Field("password") String password,
            @Field("type") int type, @Field("phone") String phone, @Field("phoneArea") String phoneArea,
            @Field("verCode") String verCode, @Field("phoneAreaCode") int phoneAreaCode,
            @Field("token") String token, @Field("unitId") String unitId, @Field("deviceId") String deviceId,
            @Field("domain") String domain, @Field("areaName") String areaName,
            @Field("publicUserCode") int publicUserCode);

    /** Stores the area of the logged-in account. */
    @FormUrlEncoded
    @POST("/api/user/area/save")
    Observable<BaseResp> saveArea(@Field("areaName") String areaName);

    /** Binds a phone to the account, with the code sent to that phone. */
    @FormUrlEncoded
    @POST("/api/user/phone/bind")
    Observable<BaseResp> bindPhone(@Field("account") String account, @Field("password") String password,
            @Field("phone") String phone, @Field("verCode") String verCode, @Field("areaName") String areaName);
}
