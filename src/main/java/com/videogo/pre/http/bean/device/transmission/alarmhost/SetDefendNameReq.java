package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "SetDefendName", sent as JSON through DeviceApi.transmit. */
public class SetDefendNameReq {
    /** Names the command to the host. */
    public final String cmd = "SetDefendName";
    public int zoneIdx;
    public String zoneName;
}
