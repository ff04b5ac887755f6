package com.videogo.pre.http.bean.device.transmission;

/** Answer of a video intercom command sent through transmit; rc 1 is success. */
public class GetBeelVoiceResp {
    public int rc;
}
