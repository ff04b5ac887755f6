package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "SetDefendAreaType", sent as JSON through DeviceApi.transmit. */
public class SetDefendAreaTypeReq {
    /** Names the command to the host. */
    public final String cmd = "SetDefendAreaType";
    public int zoneIdx;
    public String zoneType;
}
