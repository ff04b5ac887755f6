package com.hikvision.hikconnect.widget.timepiker;

import java.io.Serializable;

/** A time format a device can show: its number and its pattern text. */
public class TimePaternData implements Serializable {
    private final int patternInt;
    private final String patternStr;

    public TimePaternData(int patternInt, String patternStr) {
        this.patternInt = patternInt;
        this.patternStr = patternStr;
    }

    public int getPatternInt() {
        return patternInt;
    }

    public String getPatternStr() {
        return patternStr;
    }
}
