/*
 * Implements the three calls by sending the access token and device serial through a Retrofit
 * UserApi proxy built per call. Each BaseResp reply is mapped to a single null item. Only the add
 * call leaves state behind: it records the serial in the AccountManager singleton.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.Observable;

import unnamed.AccountManager;
import unnamed.CallStatusFilter;

public class PyronixBiz implements IPyronixBiz {

    @Override
    public Observable<Void> addPyronixDevice(String accessToken, final String devSerial) {

        return RetrofitFactory.getRetrofit().create(UserApi.class)
                .addPyronixDevice(accessToken, devSerial)
                .map(new CallStatusFilter<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        // This runs only when the reply reaches this map step, so the stored field
                        // holds the serial from the most recent add that got this far. devSerial
                        // is final so the anonymous class can capture it.
                        AccountManager.getInstance().pyronixDeviceSerial = devSerial;
                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> deletePyronixDevice(String accessToken, String devSerial) {

        return RetrofitFactory.getRetrofit().create(UserApi.class)
                .deletePyronixDevice(accessToken, devSerial)
                .map(new CallStatusFilter<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        // Deleting does not clear the serial stored by addPyronixDevice, so
                        // AccountManager keeps whatever the last add recorded.
                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> updatePyronixDevice(String accessToken, String devSerial) {

        return RetrofitFactory.getRetrofit().create(UserApi.class)
                .updatePyronixDevice(accessToken, devSerial)
                .map(new CallStatusFilter<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        // Update, like delete, returns null without reading the reply or changing
                        // AccountManager.
                        return null;
                    }
                });
    }
}
