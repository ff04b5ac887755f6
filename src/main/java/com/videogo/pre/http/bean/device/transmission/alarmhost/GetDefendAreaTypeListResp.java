/*
 * Extends the alarm host answer, where errCode 0 means done, with the host's zone types.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.http.bean.device.BaseAlarmHostResp;
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;

import java.util.List;

/** The zone types the host offers. */
public class GetDefendAreaTypeListResp extends BaseAlarmHostResp {
    /**
     * Each entry's select flag marks the zone's current type.
     */
    public List<DefendTypeInfo> zoneTypeList;
}
