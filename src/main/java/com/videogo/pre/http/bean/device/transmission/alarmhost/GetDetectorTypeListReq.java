package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "GetDetectorTypeList", sent as JSON through DeviceApi.transmit. */
public class GetDetectorTypeListReq {
    /** Names the command to the host. */
    public final String cmd = "GetDetectorTypeList";
}
