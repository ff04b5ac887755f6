/*
 * Declares add, delete and update calls for one device serial, each sending an access token and
 * emitting Void.
 */
package com.videogo.pre.biz.device;

import rx.Observable;

public interface IPyronixBiz {

    /**
     * 一键添加设备到动视智能城市
     */
    Observable<Void> addPyronixDevice(String accessToken, String devSerial);

    /**
     * 删除动视智能城市的设备
     */
    Observable<Void> deletePyronixDevice(String accessToken, String devSerial);

    /**
     * 修改动视智能城市的设备
     */
    Observable<Void> updatePyronixDevice(String accessToken, String devSerial);
}
