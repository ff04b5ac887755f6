package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "AddDefendIpc", sent as JSON through DeviceApi.transmit. */
public class AddDefendIpcReq {
    /** Names the command to the host. */
    public final String cmd = "AddDefendIpc";
    public int zoneIdx;
    public int chanIdx;
    public String chanSerialNum;
}
