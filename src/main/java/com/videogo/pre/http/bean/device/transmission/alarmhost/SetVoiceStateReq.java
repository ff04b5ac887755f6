package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "SetVoiceState", sent as JSON through DeviceApi.transmit. */
public class SetVoiceStateReq {
    /** Names the command to the host. */
    public final String cmd = "SetVoiceState";
    public int operate;
}
