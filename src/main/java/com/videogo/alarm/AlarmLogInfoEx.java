package com.videogo.alarm;

/**
 * An alarm message as the message list shows it: the alarm record plus its list data (id, read
 * state, times, the device name and a linked camera alarm).
 */
public class AlarmLogInfoEx extends AlarmLogInfo {
    public String alarmLogId;
    /** When the alarm started, "yyyy-MM-dd HH:mm:ss"; the list groups messages by its day. */
    public String alarmStartTime;
    /** When the alarm was reported, "yyyy-MM-dd HH:mm:ss". */
    public String alarmTime;
    /** Name shown for doorbell alarms instead of the type name. */
    public String customTypeName;
    /** 0 unread, 1 read. */
    public int readStatus;
    /** The camera alarm linked to this one (e.g. the picture a camera took for a detector). */
    public AlarmLogInfo cameraAlarmLog;
    /** Device name carried by the message; empty when the list should use the cached device. */
    public String deviceName;

    public String getDeviceName() {
        return deviceName;
    }
}
