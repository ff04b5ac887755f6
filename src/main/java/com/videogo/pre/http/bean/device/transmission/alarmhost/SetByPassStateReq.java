package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "SetByPassState", sent as JSON through DeviceApi.transmit. */
public class SetByPassStateReq {
    /** Names the command to the host. */
    public final String cmd = "SetByPassState";
    public int zoneIdx;
    public int operate;
}
