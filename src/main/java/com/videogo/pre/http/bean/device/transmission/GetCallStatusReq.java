package com.videogo.pre.http.bean.device.transmission;

/** Intercom command "GetCallStatus": the state of the current call and who calls. */
public class GetCallStatusReq {
    /** Names the command to the device. */
    public final String cmd = "GetCallStatus";
}
