package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.QueryAlogrithmConfigResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import unnamed.ObservableTask;

/**
 * Device commands passed through the cloud to a device.
 */
public interface DeviceApi {

    /** Sends a JSON command to the device; the answer carries the device's JSON reply. */
    @FormUrlEncoded
    @POST("/api/device/transmission")
    ObservableTask<TransmissionResp> transmit(@Field("deviceSerial") String deviceSerial,
            @Field("data") String data);

    @FormUrlEncoded
    @POST("/api/device/algorithm/config/set")
    ObservableTask<BaseResp> setConfigAlgorithm(@Field("deviceSerial") String deviceSerial,
            @Field("cmdId") int cmdId, @Field("key") String key, @Field("value") String value);

    @FormUrlEncoded
    @POST("/api/device/algorithm/config/get")
    ObservableTask<QueryAlogrithmConfigResp> getConfigAlgorithm(@Field("deviceSerial") String deviceSerial);
}
