package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.UserConfigResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import unnamed.CallExecutor;

/**
 * Account requests: the user's client configuration and the third-party panel bound to the account.
 */
public interface UserApi {

    /** Reads the account's configuration entries of the given type (config key to value). */
    @FormUrlEncoded
    @POST("/api/user/config/get")
    CallExecutor<UserConfigResp> fetchUserConfig(@Field("type") int type);

    @FormUrlEncoded
    @POST("/api/user/pyronix/add")
    Observable<BaseResp> addPyronixDevice(@Field("accessToken") String accessToken, @Field("deviceSerial") String devSerial);

    @FormUrlEncoded
    @POST("/api/user/pyronix/delete")
    Observable<BaseResp> deletePyronixDevice(@Field("accessToken") String accessToken, @Field("deviceSerial") String devSerial);

    @FormUrlEncoded
    @POST("/api/user/pyronix/update")
    Observable<BaseResp> updatePyronixDevice(@Field("accessToken") String accessToken, @Field("deviceSerial") String devSerial);
}
