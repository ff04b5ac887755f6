package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "AddDefendArea", sent as JSON through DeviceApi.transmit. */
public class AddDefendAreaReq {
    /** Names the command to the host. */
    public final String cmd = "AddDefendArea";
    public int subsysIdx;
    public String serialNum;
}
