package com.videogo.pre.model.device.entracedoor;

import com.mcu.PeopleFu.R;

/** The event types the alarm log can be filtered by (logMinjor 0: every minor type of the major). */
public enum EntraceSelectMainAlarmType {
    ALARM(1, 0, R.string.entrace_alarm_type_alarm),
    EXCEPTION(2, 0, R.string.entrace_alarm_type_exception),
    OPERATION(3, 0, R.string.entrace_alarm_type_operation),
    EVENT(5, 0, R.string.entrace_alarm_type_event);

    public final int logMajor;
    public final int logMinjor;
    /** String resource of the name. */
    public final int typeName;

    EntraceSelectMainAlarmType(int logMajor, int logMinjor, int typeName) {
        this.logMajor = logMajor;
        this.logMinjor = logMinjor;
        this.typeName = typeName;
    }
}
