package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "SetSystemDelay", sent as JSON through DeviceApi.transmit. */
public class SetSystemDelayReq {
    /** Names the command to the host. */
    public final String cmd = "SetSystemDelay";
    public int subsysIdx;
    public int enterDelay;
    public int exitDelay;
}
