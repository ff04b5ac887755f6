package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.domain.DomainResp;
import com.videogo.pre.http.bean.domain.GetShareDeviceResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Server domain of a country, and the devices shared with the account.
 */
public interface GetDomainApi {

    /** The server address (domain) serving the given country. */
    @FormUrlEncoded
    @POST("/api/domain/get")
    Observable<DomainResp> getServerDomain(@Field("countryId") int countryId);

    /** One page (0 first) of the devices other users share with the account. */
    @FormUrlEncoded
    @POST("/api/share/device/list")
    Observable<GetShareDeviceResp> getShareDevice(@Field("page") int page, @Field("pageSize") int pageSize);
}
