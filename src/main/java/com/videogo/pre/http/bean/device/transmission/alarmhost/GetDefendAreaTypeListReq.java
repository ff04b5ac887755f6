package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "GetDefendAreaTypeList", sent as JSON through DeviceApi.transmit. */
public class GetDefendAreaTypeListReq {
    /** Names the command to the host. */
    public final String cmd = "GetDefendAreaTypeList";
}
