package com.videogo.alarm;

/**
 * An alarm record of a device channel: where it came from, its kind and its picture (which may
 * be encrypted with the device's key).
 */
public class AlarmLogInfo {
    public String deviceSerial;
    public int channelNo;
    /** Code of the alarm kind, see {@link AlarmType}. */
    public int alarmType;
    /** Address of the alarm picture; empty when there is none. */
    public String alarmPicUrl;
    /** True when the picture is encrypted and must be decrypted with {@link #decryptKey}. */
    public boolean needDecrypt;
    public String decryptKey;

    /** The kind of this alarm; {@link AlarmType#UNKNOWN} for a code the app does not know. */
    public AlarmType getAlarmType() {
        for (AlarmType type : AlarmType.values()) {
            if (type.code == alarmType) {
                return type;
            }
        }
        return AlarmType.UNKNOWN;
    }
}
