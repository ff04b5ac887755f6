package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.http.bean.device.BaseAlarmHostResp;

/** Alarm host answer carried in TransmissionResp.data. */
public class GetVoicePyromotResp extends BaseAlarmHostResp {
    public int soundEnable;
    public int soundStatus;
}
