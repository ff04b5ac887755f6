package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "SetVoicePromot", sent as JSON through DeviceApi.transmit. */
public class SetVoicePyromotReq {
    /** Names the command to the host. */
    public final String cmd = "SetVoicePromot";
    public int operate;
}
