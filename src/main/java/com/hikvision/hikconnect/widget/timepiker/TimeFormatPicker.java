package com.hikvision.hikconnect.widget.timepiker;

/** The device time formats: 0 year first, 1 month first, 2 day first. */
public final class TimeFormatPicker {
    private static final String[] PATTERNS = {"yyyy-MM-dd", "MM-dd-yyyy", "dd-MM-yyyy"};

    private TimeFormatPicker() {
    }

    /** How many formats there are (numbered from 0). */
    public static int patternCount() {
        return PATTERNS.length;
    }

    /** The pattern text of a format number; an unknown number gives the first. */
    public static String formatPattern(int format) {
        return format >= 0 && format < PATTERNS.length ? PATTERNS[format] : PATTERNS[0];
    }
}
