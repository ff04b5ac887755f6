package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** Door station command "GetDoorStatus". */
public class GetDoorStatusReq {
    /** Names the command to the device. */
    public final String cmd = "GetDoorStatus";
}
