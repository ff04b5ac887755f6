package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "SetDefendGuard", sent as JSON through DeviceApi.transmit. */
public class SetDefendGuardReq {
    /** Names the command to the host. */
    public final String cmd = "SetDefendGuard";
    public int zoneIdx;
    public int guardeType;
}
