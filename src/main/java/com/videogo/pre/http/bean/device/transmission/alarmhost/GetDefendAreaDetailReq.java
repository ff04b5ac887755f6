package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "GetDefendAreaDetail", sent as JSON through DeviceApi.transmit. */
public class GetDefendAreaDetailReq {
    /** Names the command to the host. */
    public final String cmd = "GetDefendAreaDetail";
    public int zoneIdx;
}
