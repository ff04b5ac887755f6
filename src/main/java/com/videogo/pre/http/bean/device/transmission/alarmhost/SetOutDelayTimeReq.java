package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "SetOutDelayTime", sent as JSON through DeviceApi.transmit. */
public class SetOutDelayTimeReq {
    /** Names the command to the host. */
    public final String cmd = "SetOutDelayTime";
    public int zoneIdx;
    public int outDelayTime;
}
