package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "GetVoiceState", sent as JSON through DeviceApi.transmit. */
public class GetVoiceStateReq {
    /** Names the command to the host. */
    public final String cmd = "GetVoiceState";
}
