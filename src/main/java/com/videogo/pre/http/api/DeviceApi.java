package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.QueryAlogrithmConfigResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import unnamed.ObservableTask;

/**
 * Device requests.
 */
public interface DeviceApi {

    /**
     * Hands one command (JSON, as the biz classes build it) to the device through the cloud; the
     * device's answer comes back as JSON text in {@link TransmissionResp#data}.
     */
    @FormUrlEncoded
    @POST("/api/device/transmit")
    ObservableTask<TransmissionResp> transmit(@Field("deviceSerial") String deviceSerial,
            @Field("data") String data);

    /** Sets one parameter of an analysis algorithm of the device for a scene. */
    @FormUrlEncoded
    @POST("/api/device/algorithm/config/set")
    ObservableTask<BaseResp> setConfigAlgorithm(@Field("deviceSerial") String deviceSerial, @Field("scene") int scene,
            @Field("algorithm") String algorithm, @Field("param") String param);

    /** The analysis algorithm settings of the device. */
    @FormUrlEncoded
    @POST("/api/device/algorithm/config/get")
    ObservableTask<QueryAlogrithmConfigResp> getConfigAlgorithm(@Field("deviceSerial") String deviceSerial);
}
