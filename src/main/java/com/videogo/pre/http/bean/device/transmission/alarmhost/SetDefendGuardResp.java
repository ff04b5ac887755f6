package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.http.bean.device.BaseAlarmHostResp;

/** Alarm host answer carried in TransmissionResp.data. */
public class SetDefendGuardResp extends BaseAlarmHostResp {
    public int armType;
}
