package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "SetInDelayTime", sent as JSON through DeviceApi.transmit. */
public class SetInDelayTimeReq {
    /** Names the command to the host. */
    public final String cmd = "SetInDelayTime";
    public int zoneIdx;
    public int inDelayTime;
}
