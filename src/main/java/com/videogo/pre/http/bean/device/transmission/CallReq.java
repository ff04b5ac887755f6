package com.videogo.pre.http.bean.device.transmission;

/** Intercom command "Call": answer (cmdId 2), refuse (3) or hang up (5) the current call, sent through DeviceApi.transmit. */
public class CallReq {
    /** Names the command to the device. */
    public final String cmd = "Call";
    public int cmdId;
}
