package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.http.bean.device.BaseAlarmHostResp;

/** One zone in full: name, types, delays, bypass (1 on), detector serial and the bound camera. */
public class GetDefendAreaDetailResp extends BaseAlarmHostResp {
    public int zoneIdx;
    public String zoneName;
    public int subsysIdx;
    public String zoneType;
    public String detecType;
    public String serialNum;
    public int inDelayTime;
    public int outDelayTime;
    public int bypass;
    public String chanSerialNo;
    public int chanIdx;
}
