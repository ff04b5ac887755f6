package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.device.TransmissionResp;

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
}
