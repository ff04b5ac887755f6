/*
 * Implements the device settings calls by building a Retrofit DeviceApi proxy on each call and
 * forwarding the arguments unchanged. Setter calls map the BaseResp reply through a
 * CallStatusFilter whose call returns null, so subscribers receive one null value on success.
 * queryMotionDetectArea hands back the API Observable as it is, and queryDeviceType maps its reply
 * to an Integer. No state is kept between calls.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.QueryDeviceTypeResp;
import com.videogo.pre.http.bean.device.QueryMotionDetectAreaResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.Observable;

import unnamed.CallStatusFilter;

public class DeviceBiz implements IDeviceBiz {

    @Override
    public Observable<Void> setHiddnsConfig(String serial, String hidMode, int server, int hidEnabled, int hidProtocol) {

        // A new DeviceApi proxy is created from the shared Retrofit instance on every call. The
        // same pattern repeats in each method below.
        return RetrofitFactory.getRetrofit().create(DeviceApi.class)
                .setHiddnsConfig(serial, hidMode, server, hidEnabled, hidProtocol)
                .map(new CallStatusFilter<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        // Returning null turns the reply into the single Void item that IDeviceBiz
                        // declares. The reply body is not read.
                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> setPresetConfig(String serial, int presetIndex, String oldName, int presetParam) {

        return RetrofitFactory.getRetrofit().create(DeviceApi.class)
                .setPresetConfig(serial, presetIndex, oldName, presetParam)
                .map(new CallStatusFilter<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> setCameraVisible(String serial, int iOri, int iNew) {

        return RetrofitFactory.getRetrofit().create(DeviceApi.class)
                .setCameraVisible(serial, iOri, iNew)
                .map(new CallStatusFilter<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> batchUpdateName(String serial, String deviceName, String type) {

        return RetrofitFactory.getRetrofit().create(DeviceApi.class)
                .batchUpdateName(serial, deviceName, type)
                .map(new CallStatusFilter<BaseResp, Void>() {

                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<QueryMotionDetectAreaResp> queryMotionDetectArea(String serial, int channelNo) {

        // There is no map step here, so the response bean reaches subscribers unchanged, without
        // passing through a CallStatusFilter.
        return RetrofitFactory.getRetrofit().create(DeviceApi.class)
                .queryMotionDetectArea(serial, channelNo);
    }

    @Override
    public Observable<Void> configMotionDetectArea(String serial, int channelNo, int areaId, int SensiLevel, String detectParam) {

        // detectParam is forwarded as one string. Its x1-y1-to-x4-y4 layout and the 0 to 255 range
        // of each value are not checked here.
        return RetrofitFactory.getRetrofit().create(DeviceApi.class)
                .configMotionDetectArea(serial, channelNo, areaId, SensiLevel, detectParam)
                .map(new CallStatusFilter<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<Integer> queryDeviceType(String serial) {

        return RetrofitFactory.getRetrofit().create(DeviceApi.class)
                .queryDeviceType(serial)
                .map(new CallStatusFilter<QueryDeviceTypeResp, Integer>() {
                    @Override
                    public Integer call(QueryDeviceTypeResp queryDeviceTypeResp) {
                        // The emitted Integer is the reply's code field. No other field of
                        // QueryDeviceTypeResp is read.
                        return queryDeviceTypeResp.code;
                    }
                });
    }
}
