package com.videogo.pre.model.device.entracedoor;

import com.mcu.PeopleFu.R;

/** How one door alarm log record shows: its name and icon, by major/minor type. */
public enum EntraceShowItemAlarmType {
    DOOR_FORCED_OPEN(1, 1, R.string.entrace_alarm_door_forced_open, R.drawable.entrace_alarm_icon),
    TAMPER(1, 2, R.string.entrace_alarm_tamper, R.drawable.entrace_alarm_icon),
    DEVICE_OFFLINE(2, 1, R.string.entrace_alarm_device_offline, R.drawable.entrace_exception_icon),
    REMOTE_OPEN(3, 1, R.string.entrace_alarm_remote_open, R.drawable.entrace_operation_icon),
    REMOTE_CLOSE(3, 2, R.string.entrace_alarm_remote_close, R.drawable.entrace_operation_icon),
    REMOTE_KEEP_OPEN(3, 3, R.string.entrace_alarm_remote_keep_open, R.drawable.entrace_operation_icon),
    REMOTE_LOCK(3, 4, R.string.entrace_alarm_remote_lock, R.drawable.entrace_operation_icon),
    CARD_OPEN(5, 1, R.string.entrace_alarm_card_open, R.drawable.entrace_event_icon),
    DOOR_CLOSED(5, 2, R.string.entrace_alarm_door_closed, R.drawable.entrace_event_icon);

    public final int logMajor;
    public final int logMinor;
    /** String resource of the name. */
    public final int typeName;
    /** Drawable resource of the icon. */
    public final int resId;

    EntraceShowItemAlarmType(int logMajor, int logMinor, int typeName, int resId) {
        this.logMajor = logMajor;
        this.logMinor = logMinor;
        this.typeName = typeName;
        this.resId = resId;
    }

    /** The type of a record, or null for a pair not listed here. */
    public static EntraceShowItemAlarmType getEntraceAlarmType(int logMajor, int logMinor) {
        for (EntraceShowItemAlarmType type : values()) {
            if (type.logMajor == logMajor && type.logMinor == logMinor) {
                return type;
            }
        }
        return null;
    }
}
