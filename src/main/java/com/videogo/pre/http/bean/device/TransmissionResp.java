package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Answer of a device command sent through the cloud: data is the device's own JSON reply.
 */
public class TransmissionResp extends BaseResp {
    public String data;
}
