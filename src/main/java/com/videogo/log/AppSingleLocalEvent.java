package com.videogo.log;

/**
 * Daily statistics record for one local (LAN) device: its position in the list, model, serial,
 * name and channel count.
 */
public class AppSingleLocalEvent {
    public final String index;
    public final String model;
    public final String serial;
    public final String name;
    public final int channelCount;

    public AppSingleLocalEvent(String index, String model, String serial, String name, int channelCount) {
        this.index = index;
        this.model = model;
        this.serial = serial;
        this.name = name;
        this.channelCount = channelCount;
    }
}
