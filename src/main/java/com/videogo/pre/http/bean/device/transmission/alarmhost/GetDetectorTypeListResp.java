/*
 * Extends the alarm host answer, where errCode 0 means done, with the host's detector types.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.http.bean.device.BaseAlarmHostResp;
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;

import java.util.List;

/** The detector types the host offers. */
public class GetDetectorTypeListResp extends BaseAlarmHostResp {
    /**
     * Each entry's select flag marks the zone's current detector.
     */
    public List<DefendTypeInfo> detecTypeList;
}
