package com.videogo.pre.model.device.entracedoor;

/** An event type to filter the door alarm log by; major/minor 0 match all. */
public class EventTypeInfo {
    private final int logMajor;
    private final int logMinor;
    private final String name;

    public EventTypeInfo(int logMajor, int logMinor, String name) {
        this.logMajor = logMajor;
        this.logMinor = logMinor;
        this.name = name;
    }

    public int getLogMajor() {
        return logMajor;
    }

    public int getLogMinor() {
        return logMinor;
    }

    @Override
    public String toString() {
        return name;
    }
}
