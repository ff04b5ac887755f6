package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.weakUser.OpenWeakUserResp;
import com.videogo.pre.http.bean.weakUser.WeakValidateResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Guest ("weak") user requests.
 */
public interface WeakApi {

    /** Opens a guest account for this client; answers whether guests are available and its token. */
    @POST("/api/user/weak/open")
    Observable<OpenWeakUserResp> openWeakUser();

    /** Signs in with a guest token; answers the session. */
    @FormUrlEncoded
    @POST("/api/user/weak/validate")
    Observable<WeakValidateResp> weakValidate(@Field("weakUserToken") String weakUserToken);
}
