package com.videogo.pre.http.bean.device.transmission;

/**
 * Device answer carried in a transmit response's data; rc 1 is success.
 */
public class GetCallerInfoResp {
    public int rc;
}
