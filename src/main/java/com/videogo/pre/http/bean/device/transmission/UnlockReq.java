package com.videogo.pre.http.bean.device.transmission;

/**
 * Door unlock request sent to a door station or intercom through transmit.
 */
public class UnlockReq {
    public int srcId;
    public int channel;
    public int userType;
}
