package com.videogo.pre.http.bean.device.transmission;

/** Answer of the intercom command "Call". */
public class CallResp {
    /** 1 done; else the device's error (1952 call already refused, 1954 already answered). */
    public int rc;
}
