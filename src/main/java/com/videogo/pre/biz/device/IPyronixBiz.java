package com.videogo.pre.biz.device;

import unnamed.ObservableTask;

/**
 * Every call needs the account accessToken and the device serial.
 */
public interface IPyronixBiz {

    /**
     * 一键添加设备到动视智能城市
     */
    ObservableTask<Void> addPyronixDevice(String accessToken, String devSerial);

    /**
     * 删除动视智能城市的设备
     */
    ObservableTask<Void> deletePyronixDevice(String accessToken, String devSerial);

    /**
     * 修改动视智能城市的设备
     */
    ObservableTask<Void> updatePyronixDevice(String accessToken, String devSerial);
}
