package com.videogo.alarm;

import com.hikvision.hikconnect.R;

/**
 * Kind of an alarm message, with the text and icon the message list shows for it. The code is
 * the alarm record's {@link AlarmLogInfo#alarmType}.
 */
public enum AlarmType {
    UNKNOWN(0, R.string.alarm_type_unknown),
    /** A doorbell call; the list shows the message's own type name instead of the text. */
    DOORBELL_ALARM(1, R.string.alarm_type_doorbell),
    /** A picture a camera took because a linked detector went off. */
    DETECTOR_IPC_LINK(2, R.string.alarm_type_detector_ipc_link),
    /** A camera saw motion in its picture. */
    MOTION_DETECTION(3, R.string.alarm_type_motion);

    final int code;
    private final int textResId;

    AlarmType(int code, int textResId) {
        this.code = code;
        this.textResId = textResId;
    }

    public int getTextResId() {
        return textResId;
    }

    /** Icon shown when the message has no picture. */
    public int getDrawableResId() {
        return R.drawable.pyro_alarm_small;
    }
}
