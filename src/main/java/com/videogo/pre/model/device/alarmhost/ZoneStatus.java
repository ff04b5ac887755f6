package com.videogo.pre.model.device.alarmhost;

import java.io.Serializable;

/**
 * One zone of a sub-system as the host reports it. zoneAlarm: 0 normal, 1 alarm, 2 bypass,
 * 3 fault, 4 offline; zonePower non-zero: low battery; zoneGuardType 0 disarmed, 1 armed.
 */
public class ZoneStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    public int zoneIdx;
    public String zoneName;
    public String chanSerialNo;
    public int chanIdx;
    public int zoneAlarm;
    public int zonePower;
    public int zoneGuardType;

    public int getZoneIdx() {
        return zoneIdx;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getChanSerialNo() {
        return chanSerialNo;
    }

    public int getChanIdx() {
        return chanIdx;
    }

    public int getZoneAlarm() {
        return zoneAlarm;
    }

    public int getZonePower() {
        return zonePower;
    }

    public int getZoneGuardType() {
        return zoneGuardType;
    }

    public void setZoneGuardType(int zoneGuardType) {
        this.zoneGuardType = zoneGuardType;
    }
}
