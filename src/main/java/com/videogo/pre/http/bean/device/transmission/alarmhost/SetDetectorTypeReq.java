package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "SetDetectorType", sent as JSON through DeviceApi.transmit. */
public class SetDetectorTypeReq {
    /** Names the command to the host. */
    public final String cmd = "SetDetectorType";
    public int zoneIdx;
    public String detecType;
}
