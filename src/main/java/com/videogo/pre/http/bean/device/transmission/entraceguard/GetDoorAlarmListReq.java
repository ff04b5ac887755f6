package com.videogo.pre.http.bean.device.transmission.entraceguard;

import com.videogo.pre.model.device.entracedoor.SearchCondition;

/** Door station command "GetDoorAlarmList": one page of the alarm log. */
public class GetDoorAlarmListReq {
    /** Names the command to the device. */
    public final String cmd = "GetDoorAlarmList";
    public SearchCondition searchCondition;
}
