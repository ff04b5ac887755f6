package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

/** Answer of DeviceApi.transmit: the device's own answer, as JSON text, in data. */
public class TransmissionResp extends BaseResp {
    public String data;
}
