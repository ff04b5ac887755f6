package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "GetVoicePromot", sent as JSON through DeviceApi.transmit. */
public class GetVoicePromotReq {
    /** Names the command to the host. */
    public final String cmd = "GetVoicePromot";
}
