package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "SetSubSystemStatus", sent as JSON through DeviceApi.transmit. */
public class SetSubSystemStatusReq {
    /** Names the command to the host. */
    public final String cmd = "SetSubSystemStatus";
    public int subsysIdx;
    public int operate;
}
