package com.videogo.pre.http.bean.device.transmission;

/**
 * Device answer to a chime change; rc 1 is success.
 */
public class SetBeelVoiceResp {
    public int rc;
}
