/*
 * Holds one alarm from the server's list and converts it to the app's alarm model.
 */
package com.videogo.restful.bean.resp;

import com.videogo.alarm.AlarmLogInfoEx;

/**
 * An alarm message as the server lists it. Times are "yyyy-MM-dd HH:mm:ss"; readStatus 0 unread,
 * 1 read.
 */
public class AlarmItem {
    private String alarmLogId;
    private String deviceSerial;
    private String deviceName;
    private String alarmStartTime;
    private String alarmTime;
    private String alarmPicUrl;
    private String customTypeName;
    private int alarmType;
    private int readStatus;

    /**
     * Builds a new AlarmLogInfoEx on each call by copying every field one to one. The times stay
     * text and are not parsed, and the result shares nothing mutable with this item.
     */
    public AlarmLogInfoEx convToAlarmLogInfo() {
        AlarmLogInfoEx info = new AlarmLogInfoEx();
        info.alarmLogId = alarmLogId;
        info.deviceSerial = deviceSerial;
        info.deviceName = deviceName;
        info.alarmStartTime = alarmStartTime;
        info.alarmTime = alarmTime;
        info.alarmPicUrl = alarmPicUrl;
        info.customTypeName = customTypeName;
        info.alarmType = alarmType;
        info.readStatus = readStatus;
        return info;
    }
}
