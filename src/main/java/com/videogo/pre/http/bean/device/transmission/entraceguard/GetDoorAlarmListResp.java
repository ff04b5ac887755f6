/*
 * Wraps the page of the door station's alarm log in logInfo.
 */
package com.videogo.pre.http.bean.device.transmission.entraceguard;

import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;

/** Answer to GetDoorAlarmListReq. */
public class GetDoorAlarmListResp {
    public DoorAlarmInfo logInfo;
}
