package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Alarm host command "DeleteDefendArea", sent as JSON through DeviceApi.transmit. */
public class DeleteDefendAreaReq {
    /** Names the command to the host. */
    public final String cmd = "DeleteDefendArea";
    public int zoneIdx;
    public String serialNum;
}
