package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "GetSubSystem", sent as JSON through DeviceApi.transmit. */
public class GetSubSystemReq {
    /** Names the command to the host. */
    public final String cmd = "GetSubSystem";
    public int subsysIdx;
}
