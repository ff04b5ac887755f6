/*
 * Holds one door alarm log record from a search result page; each getter returns its field
 * unchanged.
 */
package com.videogo.pre.model.device.entracedoor;

/** One door alarm log record; logTime "yyyy-MM-dd'T'HH:mm:ss". */
public class DoorAlarmDataInfo {
    public String logTime;
    public int logMajor;
    /**
     * Together with logMajor, this picks the record's shown name and icon; a pair that is not
     * listed gives null.
     */
    public int logMinor;

    public String getLogTime() {
        return logTime;
    }

    public int getLogMajor() {
        return logMajor;
    }

    public int getLogMinor() {
        return logMinor;
    }
}
