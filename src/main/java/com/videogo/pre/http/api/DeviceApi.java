package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.QueryDeviceTypeResp;
import com.videogo.pre.http.bean.device.QueryMotionDetectAreaResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.QueryAlogrithmConfigResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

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
    Observable<TransmissionResp> transmit(@Field("deviceSerial") String deviceSerial,
            @Field("data") String data);

    /** Sets one parameter of an analysis algorithm of the device for a scene. */
    @FormUrlEncoded
    @POST("/api/device/algorithm/config/set")
    Observable<BaseResp> setConfigAlgorithm(@Field("deviceSerial") String deviceSerial, @Field("scene") int scene,
            @Field("algorithm") String algorithm, @Field("param") String param);

    /** The analysis algorithm settings of the device. */
    @FormUrlEncoded
    @POST("/api/device/algorithm/config/get")
    Observable<QueryAlogrithmConfigResp> getConfigAlgorithm(@Field("deviceSerial") String deviceSerial);
    /** Domain mapping of a LAN device: domain name, mapping mode (0 auto, 1 manual) and its ports. */
    @FormUrlEncoded
    @POST("/api/device/hiddns/set")
    Observable<BaseResp> setHiddnsConfig(@Field("deviceSerial") String deviceSerial,
            @Field("domainName") String domainName, @Field("mappingMode") int mappingMode,
            @Field("serverPort") int serverPort, @Field("httpPort") int httpPort);

    @FormUrlEncoded
    @POST("/api/device/preset/set")
    Observable<BaseResp> setPresetConfig(@Field("deviceSerial") String deviceSerial,
            @Field("presetIndex") int presetIndex, @Field("oldName") String oldName,
            @Field("presetParam") int presetParam);

    @FormUrlEncoded
    @POST("/api/device/camera/visible")
    Observable<BaseResp> setCameraVisible(@Field("deviceSerial") String deviceSerial,
            @Field("iOri") int iOri, @Field("iNew") int iNew);

    @FormUrlEncoded
    @POST("/api/device/name/batchUpdate")
    Observable<BaseResp> batchUpdateName(@Field("deviceSerial") String deviceSerial,
            @Field("deviceName") String deviceName, @Field("type") String type);

    @FormUrlEncoded
    @POST("/api/device/motionDetect/area/get")
    Observable<QueryMotionDetectAreaResp> queryMotionDetectArea(@Field("deviceSerial") String deviceSerial,
            @Field("channelNo") int channelNo);

    @FormUrlEncoded
    @POST("/api/device/motionDetect/area/set")
    Observable<BaseResp> configMotionDetectArea(@Field("deviceSerial") String deviceSerial,
            @Field("channelNo") int channelNo, @Field("areaId") int areaId,
            @Field("sensiLevel") int sensiLevel, @Field("detectParam") String detectParam);

    /** The device's type, answered in the code field. */
    @FormUrlEncoded
    @POST("/api/device/type/get")
    Observable<QueryDeviceTypeResp> queryDeviceType(@Field("deviceSerial") String deviceSerial);
}
