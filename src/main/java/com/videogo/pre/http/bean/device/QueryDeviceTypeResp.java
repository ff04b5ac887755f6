package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

/** Answer of DeviceApi.queryDeviceType: the device's type is in code. */
public class QueryDeviceTypeResp extends BaseResp {
    public int code;
}
