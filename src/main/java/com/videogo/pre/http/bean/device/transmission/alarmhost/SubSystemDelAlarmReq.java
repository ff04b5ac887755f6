package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "SubSystemDelAlarm", sent as JSON through DeviceApi.transmit. */
public class SubSystemDelAlarmReq {
    /** Names the command to the host. */
    public final String cmd = "SubSystemDelAlarm";
    public int subsysIdx;
}
