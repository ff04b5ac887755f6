package com.videogo.pre.http.bean.device.transmission;

/**
 * Device answer to a call control request; rc 1 is success.
 */
public class CallResp {
    public int rc;
}
