package com.hikvision.hikconnect.devicelist;

import java.io.Serializable;

/** A time zone a device can be set to: its code, its text ("UTC+08:00") and daylight saving support. */
public class TimeZoneData implements Serializable {
    private final int tzCode;
    private final String tzValue;
    private final boolean enableSum;

    public TimeZoneData(int tzCode, String tzValue, boolean enableSum) {
        this.tzCode = tzCode;
        this.tzValue = tzValue;
        this.enableSum = enableSum;
    }

    public int getTzCode() {
        return tzCode;
    }

    public String getTzValue() {
        return tzValue;
    }

    /** Whether daylight saving can be switched on in this zone. */
    public boolean isEnableSum() {
        return enableSum;
    }
}
