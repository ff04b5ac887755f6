package com.videogo.pre.http.bean.device.transmission;

/**
 * Call control request (answer 2, refuse 3, hang up 5) sent through transmit.
 */
public class CallReq {
    public int cmdId;
}
