package com.videogo.pre.http.bean.device.transmission;

/** Intercom command "GetCallerInfo": where the current caller stands. */
public class GetCallerInfoReq {
    /** Names the command to the device. */
    public final String cmd = "GetCallerInfo";
}
