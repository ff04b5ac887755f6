package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.http.bean.device.BaseAlarmHostResp;
import com.videogo.pre.model.device.alarmhost.ZoneStatus;

import java.util.ArrayList;
import java.util.List;

/** The host's sub-systems (one enable flag each) and the details of the one asked for. */
public class GetSubSystemResp extends BaseAlarmHostResp {
    public int subsysIdx;
    public int subsysNum;
    public ArrayList<Integer> enableArray;
    public int guardType;
    public int zoneAddEnable;
    public int singleZoneEnable;
    public List<ZoneStatus> zoneStatus;
    public int inDelayTime;
    public int outDelayTime;
    public int maxDelayTime;
}
